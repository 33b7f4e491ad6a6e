/*
 * Subclasses supply transform. hasNext and remove go straight to the backing iterator, and next
 * transforms each element as it is taken. remove therefore deletes the backing element behind the
 * last value returned.
 */
package unnamed;

import java.util.Iterator;

// Iterator that hands out transform(element) for each element of the backing iterator.
public abstract class MappingIterator implements Iterator {
    public final Iterator backingIterator;

    public MappingIterator(final Iterator backingIterator) {
        this.backingIterator = backingIterator;
    }

    public abstract Object transform(Object element);

    @Override
    public final boolean hasNext() {
        return this.backingIterator.hasNext();
    }

    @Override
    public final Object next() {
        return transform(this.backingIterator.next());
    }

    @Override
    public final void remove() {
        this.backingIterator.remove();
    }
}
