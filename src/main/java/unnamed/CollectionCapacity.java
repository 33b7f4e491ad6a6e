package unnamed;

import java.util.Map;
import java.util.NoSuchElementException;

// Kotlin's mapCapacity (a hash map size that holds n entries without rehash) and Map.getValue.
public final class CollectionCapacity {
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        return expectedSize < (1 << 30) ? (int) ((float) expectedSize / 0.75F + 1.0F) : Integer.MAX_VALUE;
    }

    public static int capacityFor(int expectedSize) {
        return mapCapacity(expectedSize);
    }

    public static Object getValue(Object key, Map map) {
        Object value = map.get(key);
        if (value == null && !map.containsKey(key)) {
            throw new NoSuchElementException("Key " + key + " is missing in the map.");
        }
        return value;
    }
}
