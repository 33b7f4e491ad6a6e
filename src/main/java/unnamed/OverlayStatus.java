package unnamed;

// The overlay's verdict tone; its ordinal picks the stroke and header color.
public enum OverlayStatus {
    GOOD,
    ACCEPTABLE,
    BAD
}
