/*
 * Hands out only the keys of a map whose values are collections. next remembers the current entry
 * so that remove can delete it through the entry iterator and also clear the removed key's value
 * collection.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

// Iterates the keys of a KeySetView over a map of collections; remove drops the key and empties its values.
public final class KeyIterator implements Iterator {
    public final KeySetView view;
    public final Iterator entryIterator;
    private Map.Entry entry;

    public KeyIterator(final KeySetView view, final Iterator entryIterator) {
        this.view = view;
        this.entryIterator = entryIterator;
    }

    @Override
    public boolean hasNext() {
        return this.entryIterator.hasNext();
    }

    @Override
    public Object next() {
        this.entry = (Map.Entry) this.entryIterator.next();
        return this.entry.getKey();
    }

    @Override
    public void remove() {
        if (this.entry == null) {
            throw new IllegalStateException("no calls to next() since the last call to remove()");
        }
        // The value collection is fetched before the entry is removed, while the entry still
        // belongs to the map.
        final Collection values = (Collection) this.entry.getValue();
        this.entryIterator.remove();
        values.clear();
        // Resetting entry makes a second remove throw until next is called again.
        this.entry = null;
    }
}
