/*
 * Maps each element of fromList through mapper on every read and caches nothing, so the view
 * follows later changes to fromList. Size and iteration delegate to fromList, whose iterator is
 * wrapped in TransformingListIterator.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

// Random-access list view that applies mapper to each element of fromList when read.
public final class MappedList extends AbstractList implements RandomAccess {
    public final List fromList;
    public final Mapper mapper;

    public MappedList(final List fromList, final Mapper mapper) {
        this.fromList = fromList;
        this.mapper = mapper;
    }

    @Override
    public Object get(final int index) {
        return this.mapper.apply(this.fromList.get(index));
    }

    @Override
    public int size() {
        return this.fromList.size();
    }

    @Override
    public ListIterator listIterator(final int index) {
        // Mode 0 marks the random-access form; MappedSequentialList passes 1.
        return new TransformingListIterator(this, this.fromList.listIterator(index), 0);
    }
}
