package unnamed;

import java.util.Comparator;

// The reverse order of the wrapped comparator.
public final class ReverseComparator implements Comparator<Object> {
    public final Comparator comparator;

    public ReverseComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    @Override
    public final int compare(Object a, Object b) {
        return comparator.compare(b, a);
    }
}
