package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

// Index-based iterator over a list, front to back.
public final class EntriesIterator<E> implements Iterator<E> {
    public final List<E> list;
    public int index;

    public EntriesIterator(List<E> list) {
        this.list = list;
    }

    @Override
    public boolean hasNext() {
        return index < list.size();
    }

    @Override
    public E next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return list.get(index++);
    }
}
