package unnamed;

// Mutable holder of one raw touch coordinate where a drag started.
public final class TouchPosition {
    public float value;
}
