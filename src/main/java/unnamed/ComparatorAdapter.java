package unnamed;

import java.util.Comparator;

// The reverse order of the wrapped comparator.
public final class ComparatorAdapter implements Comparator<Object> {
    public final Comparator comparator;

    public ComparatorAdapter(Comparator comparator) {
        this.comparator = comparator;
    }

    @Override
    public final int compare(Object a, Object b) {
        return comparator.compare(b, a);
    }
}
