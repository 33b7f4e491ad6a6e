package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

// Read-only list over an enum's constants in declaration order.
public final class EnumEntriesList<E extends Enum<E>> extends AbstractList<E> implements RandomAccess {
    public final E[] values;

    public EnumEntriesList(E[] values) {
        this.values = values;
    }

    @Override
    public E get(int index) {
        return values[index];
    }

    @Override
    public int size() {
        return values.length;
    }
}
