package unnamed;

// One runtime exception for the Kotlin runtime's failures, the tag telling which one it stands for.
public final class TaggedException extends RuntimeException {
    public final int tag;

    public TaggedException(int tag) {
        this.tag = tag;
    }

    public TaggedException(int tag, String message) {
        super(message);
        this.tag = tag;
    }
}
