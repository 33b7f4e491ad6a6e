package unnamed;

// Base of the map-of-collections holders; kind tells the concrete holder apart.
public abstract class AbstractMapHolder {
    public final int kind;

    public AbstractMapHolder(final int kind) {
        this.kind = kind;
    }
}
