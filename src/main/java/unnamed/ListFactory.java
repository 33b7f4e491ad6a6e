/*
 * Builds fixed-size lists: listOf and ofArray wrap an array, and singleton wraps one item.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

// Kotlin's listOf: fixed-size lists over the given items.
public final class ListFactory {
    public static List listOf(Object... items) {
        // Arrays.asList writes through to the given array; zero items give the shared empty list.
        return items.length > 0 ? Arrays.asList(items) : Collections.emptyList();
    }

    public static List ofArray(Object[] items) {
        return listOf(items);
    }

    public static List singleton(Object item) {
        return Collections.singletonList(item);
    }
}
