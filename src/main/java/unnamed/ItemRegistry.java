package unnamed;

import java.util.HashMap;

// Items registered under a key, looked up later by that key.
public final class ItemRegistry {
    private final HashMap<Object, Object> items = new HashMap<>();

    public final synchronized void register(Object key, Object item) {
        items.put(key, item);
    }

    public final synchronized Object get(Object key) {
        return items.get(key);
    }
}
