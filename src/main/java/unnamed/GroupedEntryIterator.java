package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

// Iterates a GroupedMap's key/collection entries; remove drops the key and empties its collection.
public final class GroupedEntryIterator implements Iterator {
    public final Iterator delegateIterator;
    private Collection collection;

    public GroupedEntryIterator(final GroupedMap map) {
        this.delegateIterator = map.delegate.entrySet().iterator();
    }

    @Override
    public boolean hasNext() {
        return this.delegateIterator.hasNext();
    }

    @Override
    public Object next() {
        final Map.Entry entry = (Map.Entry) this.delegateIterator.next();
        this.collection = (Collection) entry.getValue();
        return new AbstractMap.SimpleImmutableEntry(entry.getKey(), this.collection);
    }

    @Override
    public void remove() {
        if (this.collection == null) {
            throw new IllegalStateException("no calls to next() since the last call to remove()");
        }
        this.delegateIterator.remove();
        this.collection.clear();
        this.collection = null;
    }
}
