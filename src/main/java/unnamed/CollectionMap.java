package unnamed;

import java.util.LinkedHashMap;

// The backing map of a MapHolder: each key to the collection of its values, in insertion order.
public final class CollectionMap extends LinkedHashMap {
}
