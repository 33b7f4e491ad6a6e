package unnamed;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

// Map view of a MapHolder: each key to its collection of values; its entry set writes through.
public final class GroupedMap extends AbstractMap {
    public final MapHolder holder;
    public final Map delegate;
    private KeySetView entries;

    public GroupedMap(final MapHolder holder, final Map delegate) {
        this.holder = holder;
        this.delegate = delegate;
    }

    @Override
    public Set entrySet() {
        if (this.entries == null) {
            this.entries = new KeySetView(this);
        }
        return this.entries;
    }

    @Override
    public void clear() {
        // Each removal also empties the removed collection, so views of it show no values.
        final Iterator it = new GroupedEntryIterator(this);
        while (it.hasNext()) {
            it.next();
            it.remove();
        }
    }
}
