package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

// Bulk set operations shared by the collection views.
public abstract class CollectionOps {
    // Walks whichever side is smaller: the set when the argument is a larger set, else the argument.
    public static boolean removeAll(final Set set, final Collection elements) {
        boolean changed = false;
        if (elements instanceof Set && elements.size() > set.size()) {
            final Iterator it = set.iterator();
            while (it.hasNext()) {
                if (elements.contains(it.next())) {
                    it.remove();
                    changed = true;
                }
            }
        } else {
            for (final Object o : elements) {
                changed |= set.remove(o);
            }
        }
        return changed;
    }
}
