package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Collections;
import java.util.Iterator;

// Shared immutable empty collection.
public final class EmptyCollection extends AbstractCollection implements Serializable {
    public static final EmptyCollection INSTANCE = new EmptyCollection();

    @Override
    public Iterator iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public int size() {
        return 0;
    }
}
