package unnamed;

import java.util.AbstractList;

// Base of the read-only lists: the mutators inherited from AbstractList throw; kind tells the list apart.
public abstract class ImmutableListBase extends AbstractList {
    public final int kind;

    public ImmutableListBase(final int kind) {
        this.kind = kind;
    }
}
