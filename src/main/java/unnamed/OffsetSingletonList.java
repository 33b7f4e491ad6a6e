/*
 * Immutable one-element list view that reads its single element from a shared array at a fixed
 * offset.
 */
package unnamed;

import java.util.Objects;

public final class OffsetSingletonList extends ImmutableListBase
{
    public final transient Object[] elements;
    public final transient int offset;
    
    public OffsetSingletonList(final Object[] elements, final int offset) {
        super(2);
        this.elements = elements;
        this.offset = offset;
    }
    
    @Override
    public final Object get(final int n) {
        IndexChecks.checkIndex(n, 1);
        // Reads index 2n + offset. checkIndex allows only n = 0, so the value is elements[offset].
        // A null entry there fails in requireNonNull.
        final Object o = this.elements[n + n + this.offset];
        Objects.requireNonNull(o);
        return o;
    }
    
    @Override
    public final int size() {
        return 1;
    }
}
