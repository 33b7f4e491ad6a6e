package unnamed;

// A frame in which no text was recognised.
public final class NoOffer extends FrameResult {
    public static final NoOffer INSTANCE = new NoOffer();

    private NoOffer() {
    }
}
