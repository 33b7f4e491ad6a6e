/*
 * Read-only ListIterator that passes each element from the backing iterator through the mapper of
 * its source list. Position queries go straight to the backing iterator. add and set always throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ListIterator;

public final class TransformingListIterator extends MappingIterator implements ListIterator
{
    /**
     * Variant 0 means source is a MappedList. Any other value means a MappedSequentialList. A
     * source of the wrong type fails with ClassCastException in transform.
     */
    public final int variant;
    public final AbstractList source;
    
    public TransformingListIterator(final AbstractList source, final ListIterator listIterator, final int variant) {
        super(listIterator);
        this.variant = variant;
        this.source = source;
    }
    
    @Override
    public final void add(final Object o) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public final boolean hasPrevious() {
        return ((ListIterator)this.backingIterator).hasPrevious();
    }
    
    @Override
    public final int nextIndex() {
        return ((ListIterator)this.backingIterator).nextIndex();
    }
    
    @Override
    public final Object previous() {
        // Only the element is mapped. previousIndex and nextIndex stay those of the backing
        // iterator.
        return this.transform(((ListIterator)this.backingIterator).previous());
    }
    
    @Override
    public final int previousIndex() {
        return ((ListIterator)this.backingIterator).previousIndex();
    }
    
    @Override
    public final void set(final Object o) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public final Object transform(final Object o) {
        switch (this.variant) {
            default: {
                return ((Mapper)((MappedSequentialList)this.source).mapper).apply(o);
            }
            case 0: {
                return ((Mapper)((MappedList)this.source).mapper).apply(o);
            }
        }
    }
}
