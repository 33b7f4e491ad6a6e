/*
 * A lazily computed value: get runs the wrapped provider on first use under the instance lock,
 * caches the result, and serves later calls from the volatile field without locking.
 */
package unnamed;

public final class SynchronizedLazy implements ValueProvider {
    public volatile ValueProvider initializer;
    public volatile Object value;
    
    /**
     * Marks "not yet computed"; using a private object instead of null lets a null result be
     * cached too.
     */
    public static final Object UNINITIALIZED;
    
    static {
        UNINITIALIZED = new Object();
    }
    
    public SynchronizedLazy(final ValueProvider initializer) {
        this.value = SynchronizedLazy.UNINITIALIZED;
        this.initializer = initializer;
    }
    
    // double-checked: the initializer runs at most once and is released afterwards
    @Override
    public final Object get() {
        final Object value = this.value;
        final Object uninitialized = SynchronizedLazy.UNINITIALIZED;
        if (value != uninitialized) {
            return value;
        }
        synchronized (this) {
            Object value2 = this.value;
            if (value2 == uninitialized) {
                // If the provider throws, value stays UNINITIALIZED and the next get tries again.
                value2 = this.initializer.get();
                this.value = value2;
                this.initializer = null;
            }
            return value2;
        }
    }
}
