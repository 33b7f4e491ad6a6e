package unnamed;

// A boxed int: the number of a message field spec.
public final class IntWrapper {
    public final int value;

    public IntWrapper(int value) {
        this.value = value;
    }
}
