/*
 * Base for accessors that read and write float, double, byte and boolean values at an address or
 * offset within an object. The shared backing field is set by whichever constructor runs. The
 * no-argument form makes it a HashMap that getOrCompute uses as a per-instance memo of create
 * results. The other form stores an Unsafe instance instead.
 */
package unnamed;

import java.util.HashMap;

import sun.misc.Unsafe;

public abstract class MemoryAccessor {
    /**
     * This holds a HashMap or an Unsafe, depending on which constructor ran; getOrCompute casts it
     * to HashMap.
     */
    public final Object backing;

    public MemoryAccessor() {
        backing = new HashMap<>();
    }

    /**
     * Returns the stored value for caller, or calls create and stores its result. The whole
     * check-create-store sequence runs under the map's monitor, so each key is created at most
     * once per instance. A null result is stored too, and later calls return it without calling
     * create again.
     */
    public Object getOrCompute(Object caller) {
        synchronized (((HashMap<Object, Object>) backing)) {
            if (((HashMap<Object, Object>) backing).containsKey(caller)) return ((HashMap<Object, Object>) backing).get (caller);
            Object ret = create(caller);
            ((HashMap<Object, Object>) backing).put(caller, ret);
            return ret;
        }
    }

    public MemoryAccessor(Unsafe unsafe) {
        backing = unsafe;
    }

    public abstract Object create(Object caller);

    public abstract float getFloat(long address, Object o);

    public abstract void putFloat(Object target, long address, float f);

    public abstract void putDouble(Object target, long address, double d);

    public abstract double getDouble(long address, Object o);

    public abstract void putByte(Object target, long address, byte b);

    public abstract void putBoolean(Object target, long address, boolean b);

    public abstract boolean getBoolean(long address, Object o);
}
