package unnamed;

// The innermost spec of a layered field spec, holding its number.
public final class RootSpec {
    public final int number;

    public RootSpec(int number) {
        this.number = number;
    }
}
