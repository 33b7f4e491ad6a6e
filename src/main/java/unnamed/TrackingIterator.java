/*
 * Iterates a BackedList's backing collection through a delegate iterator. Before each hasNext and
 * next it lets the owner run refreshIfEmpty and then checks that the owner still holds the very
 * backing object captured at construction. remove goes to the delegate, then calls removeIfEmpty
 * on the owner.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

// Iterator over a BackedList's current list; fails if the list was replaced underneath it.
public abstract class TrackingIterator implements Iterator {
    public final BackedList owner;
    public final Iterator delegateIterator;
    /**
     * Compared by identity, so a backing replaced by an equal collection still counts as a change.
     */
    public final Object originalBacking;

    public TrackingIterator(final BackedList owner) {
        // A List backing gets a listIterator and any other collection a plain iterator.
        this(owner, owner.backing instanceof List ? ((List) owner.backing).listIterator() : owner.backing.iterator());
    }

    public TrackingIterator(final BackedList owner, final Iterator delegateIterator) {
        this.owner = owner;
        this.delegateIterator = delegateIterator;
        this.originalBacking = owner.backing;
    }

    public void checkUnmodified() {
        this.owner.refreshIfEmpty();
        if (this.owner.backing != this.originalBacking) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public boolean hasNext() {
        checkUnmodified();
        return this.delegateIterator.hasNext();
    }

    @Override
    public Object next() {
        checkUnmodified();
        return this.delegateIterator.next();
    }

    @Override
    public void remove() {
        this.delegateIterator.remove();
        this.owner.removeIfEmpty();
    }
}
