/*
 * An immutable empty Map shared through EMPTY: every lookup finds nothing, size and hash are zero,
 * the key and entry views are a shared empty set, and the final mutators throw
 * UnsupportedOperationException. The non-final overrides hand off to Map's default methods, which
 * work through get, containsKey and put. On this map those defaults therefore return null, false
 * or a default, or end in put's exception.
 */
package unnamed;


import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class EmptyMap implements Map, Serializable {
    public static final EmptyMap EMPTY = new EmptyMap();

    /**
     * Java serialization calls this after reading an instance and uses the returned object
     * instead, so a deserialized copy is replaced by the shared EMPTY.
     */
    private Object readResolve() {
        return EMPTY;
    }

    /**
     * The default computes f(key, null); a null result returns null with no change, while a
     * non-null result goes to put and throws.
     */
    @Override // java.util.Map
    public Object compute(Object key, BiFunction remappingFunction) {
        return Map.super.compute(key, remappingFunction);
    }

    /**
     * Since get is always null the function is called; a null result returns null and anything
     * else reaches put and throws.
     */
    @Override // java.util.Map
    public Object computeIfAbsent(Object key, Function mappingFunction) {
        return Map.super.computeIfAbsent(key, mappingFunction);
    }

    /**
     * get is always null, so the function is never called and null is returned.
     */
    @Override // java.util.Map
    public Object computeIfPresent(Object key, BiFunction remappingFunction) {
        return Map.super.computeIfPresent(key, remappingFunction);
    }

    @Override // java.util.Map
    public final void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override // java.util.Map
    public final boolean containsKey(final Object key) {
        return false;
    }

    @Override // java.util.Map
    public final boolean containsValue(final Object value) {
        return false;
    }

    @Override // java.util.Map
    public final Set entrySet() {
        return EmptySet.INSTANCE;
    }

    /**
     * Equal to any empty Map of any class, as the Map contract requires; null fails instanceof and
     * gives false.
     */
    @Override // java.util.Map
    public final boolean equals(final Object that) {
        return (that instanceof Map) && ((Map) that).isEmpty();
    }

    @Override // java.util.Map
    public void forEach(BiConsumer action) {
        Map.super.forEach(action);
    }

    @Override // java.util.Map
    public final Object get(final Object key) {
        return null;
    }

    /**
     * get is null and containsKey is false, so defaultValue is always returned.
     */
    @Override // java.util.Map
    public Object getOrDefault(Object key, Object defaultValue) {
        return Map.super.getOrDefault(key, defaultValue);
    }

    /**
     * Zero is the sum of entry hashes over no entries, which keeps hashCode consistent with equals
     * against other empty maps.
     */
    @Override // java.util.Map
    public final int hashCode() {
        return 0;
    }

    @Override // java.util.Map
    public final boolean isEmpty() {
        return true;
    }

    @Override // java.util.Map
    public final Set keySet() {
        return EmptySet.INSTANCE;
    }

    /**
     * The default rejects a null value or function with NullPointerException and otherwise calls
     * put, so this always throws.
     */
    @Override // java.util.Map
    public Object merge(Object key, Object value, BiFunction remappingFunction) {
        return Map.super.merge(key, value, remappingFunction);
    }

    @Override // java.util.Map
    public final Object put(Object key, Object value) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override // java.util.Map
    public final void putAll(final Map from) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * get is null, so the default always goes on to put and throws.
     */
    @Override // java.util.Map
    public Object putIfAbsent(Object key, Object value) {
        return Map.super.putIfAbsent(key, value);
    }

    @Override // java.util.Map
    public final Object remove(final Object key) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * containsKey is false, so put is skipped and null is returned.
     */
    @Override // java.util.Map
    public Object replace(Object key, Object value) {
        return Map.super.replace(key, value);
    }

    /**
     * The entry set is empty, so the function is never applied.
     */
    @Override // java.util.Map
    public void replaceAll(BiFunction function) {
        Map.super.replaceAll(function);
    }

    /**
     * No key is ever present, so this returns false without reaching put.
     */
    @Override // java.util.Map
    public boolean replace(Object key, Object oldValue, Object newValue) {
        return Map.super.replace(key, oldValue, newValue);
    }

    @Override // java.util.Map
    public final int size() {
        return 0;
    }

    @Override // java.util.Map
    public final String toString() {
        return "{}";
    }

    @Override // java.util.Map
    public final Collection values() {
        return EmptyCollection.INSTANCE;
    }

    @Override // java.util.Map
    public final boolean remove(Object key, Object value) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
