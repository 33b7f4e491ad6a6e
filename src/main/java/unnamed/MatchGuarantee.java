package unnamed;

// Whether the shown offer is a direct offer or only a radar candidate that may not be matched.
public enum MatchGuarantee {
    DIRECT_OFFER,
    RADAR_CANDIDATE
}
