/*
 * ListIterator over a BackedList's backing list. Every operation first calls checkUnmodified, then
 * forwards to the wrapped iterator. add also notifies the parent when it inserts into a list that
 * was empty.
 */
package unnamed;

import java.util.List;
import java.util.ListIterator;

public final class WrappedListIterator extends TrackingIterator implements ListIterator
{
    public final BackedList parent;
    
    public WrappedListIterator(final BackedList parent) {
        super(parent);
        this.parent = parent;
    }
    
    /**
     * Starts the wrapped iterator at position n of the parent's backing list.
     */
    public WrappedListIterator(final BackedList parent, final int n) {
        super(parent, ((List)parent.backing).listIterator(n));
        this.parent = parent;
    }
    
    @Override
    public final void add(final Object o) {
        // Emptiness has to be read before the insert, since the list is never empty afterwards.
        final boolean empty = this.parent.isEmpty();
        this.checkUnmodified();
        ((ListIterator)this.delegateIterator).add(o);
        if (empty) {
            this.parent.onFirstAdded();
        }
    }
    
    @Override
    public final boolean hasPrevious() {
        this.checkUnmodified();
        return ((ListIterator)this.delegateIterator).hasPrevious();
    }
    
    @Override
    public final int nextIndex() {
        this.checkUnmodified();
        return ((ListIterator)this.delegateIterator).nextIndex();
    }
    
    @Override
    public final Object previous() {
        this.checkUnmodified();
        return ((ListIterator)this.delegateIterator).previous();
    }
    
    @Override
    public final int previousIndex() {
        this.checkUnmodified();
        return ((ListIterator)this.delegateIterator).previousIndex();
    }
    
    @Override
    public final void set(final Object o) {
        this.checkUnmodified();
        ((ListIterator)this.delegateIterator).set(o);
    }
}
