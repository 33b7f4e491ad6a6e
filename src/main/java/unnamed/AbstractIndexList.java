package unnamed;

import java.util.AbstractList;

// A read-only list reached by index; subclasses give size and get.
public abstract class AbstractIndexList extends AbstractList {
    protected AbstractIndexList(int initialModCount) {
        this.modCount = initialModCount;
    }
}
