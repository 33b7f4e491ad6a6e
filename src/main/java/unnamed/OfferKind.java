package unnamed;

// A direct offer, or a radar card that is only a match.
public enum OfferKind {
    NORMAL_OFFER,
    RADAR_MATCH
}
