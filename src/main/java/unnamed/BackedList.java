package unnamed;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

// The live list of one key's values in a map of collections: the key enters the map with its
// first value and leaves it when the list empties.
public final class BackedList extends AbstractList {
    public final Map map;
    public final Object key;
    public Collection backing;

    public BackedList(final Map map, final Object key, final Collection backing) {
        this.map = map;
        this.key = key;
        this.backing = backing;
    }

    // While empty, picks up a list stored for the key since (another view may have added one).
    public void refreshIfEmpty() {
        if (this.backing.isEmpty()) {
            final Collection stored = (Collection) this.map.get(this.key);
            if (stored != null) {
                this.backing = stored;
            }
        }
    }

    public void onFirstAdded() {
        this.map.put(this.key, this.backing);
    }

    public void removeIfEmpty() {
        if (this.backing.isEmpty()) {
            this.map.remove(this.key);
        }
    }

    @Override
    public Object get(final int index) {
        refreshIfEmpty();
        return ((List) this.backing).get(index);
    }

    @Override
    public int size() {
        refreshIfEmpty();
        return this.backing.size();
    }

    @Override
    public Object set(final int index, final Object element) {
        refreshIfEmpty();
        return ((List) this.backing).set(index, element);
    }

    @Override
    public void add(final int index, final Object element) {
        final boolean empty = isEmpty();
        ((List) this.backing).add(index, element);
        if (empty) {
            onFirstAdded();
        }
    }

    @Override
    public Object remove(final int index) {
        refreshIfEmpty();
        final Object removed = ((List) this.backing).remove(index);
        removeIfEmpty();
        return removed;
    }

    @Override
    public Iterator iterator() {
        refreshIfEmpty();
        return new WrappedListIterator(this);
    }

    @Override
    public ListIterator listIterator(final int index) {
        refreshIfEmpty();
        return new WrappedListIterator(this, index);
    }
}
