package unnamed;

// Mutable holder of one window coordinate where a drag started.
public final class TouchOffset {
    public int value;
}
