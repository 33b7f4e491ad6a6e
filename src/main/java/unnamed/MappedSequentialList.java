/*
 * The sequential counterpart of MappedList. AbstractSequentialList builds get and its other access
 * on listIterator, which wraps fromList's iterator in TransformingListIterator mode 1. Each
 * indexed read therefore steps an iterator over fromList.
 */
package unnamed;

import java.util.AbstractSequentialList;
import java.util.List;
import java.util.ListIterator;

// Sequential list view that applies mapper to each element of fromList when read.
public final class MappedSequentialList extends AbstractSequentialList {
    public final List fromList;
    public final Mapper mapper;

    public MappedSequentialList(final List fromList, final Mapper mapper) {
        this.fromList = fromList;
        this.mapper = mapper;
    }

    @Override
    public int size() {
        return this.fromList.size();
    }

    @Override
    public ListIterator listIterator(final int index) {
        return new TransformingListIterator(this, this.fromList.listIterator(index), 1);
    }
}
