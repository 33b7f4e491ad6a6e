package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;

// Kotlin's collection helpers: first, last, firstOrNull, drop(1), toList, sortedWith, joinToString.
public final class ListUtils {
    public static Object first(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(0);
    }

    public static Object last(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(list.size() - 1);
    }

    public static Object firstOrNull(List list) {
        return list.isEmpty() ? null : list.get(0);
    }

    public static List rest(List list) {
        return list.size() <= 1 ? new ArrayList() : new ArrayList(list.subList(1, list.size()));
    }

    public static List toList(Iterable items) {
        ArrayList result = new ArrayList();
        for (Object item : items) {
            result.add(item);
        }
        return result;
    }

    /**
     * A sorted copy; equal items keep their order.
     */
    public static List sortedWith(Iterable items, Comparator comparator) {
        List result = toList(items);
        Collections.sort(result, comparator);
        return result;
    }

    /**
     * mask marks defaulted arguments as Kotlin does: bit 0 the separator (", "), bit 1 the
     * prefix (""); the other bits are the defaults this form always uses.
     */
    public static String join(Iterable items, CharSequence separator, CharSequence prefix, int mask) {
        return joinTo(items, (mask & 1) != 0 ? ", " : separator, (mask & 2) != 0 ? "" : prefix, null);
    }

    /**
     * As join, with bit 5 of mask marking the transform as defaulted (none).
     */
    public static String joinToString(Iterable items, CharSequence separator, Mapper transform, int mask) {
        return joinTo(items, (mask & 1) != 0 ? ", " : separator, "", (mask & 32) != 0 ? null : transform);
    }

    private static String joinTo(Iterable items, CharSequence separator, CharSequence prefix, Mapper transform) {
        StringBuilder builder = new StringBuilder(prefix);
        int count = 0;
        for (Object item : items) {
            if (count++ > 0) {
                builder.append(separator);
            }
            Object text = transform != null ? transform.apply(item) : item;
            if (text instanceof CharSequence) {
                builder.append((CharSequence) text);
            } else if (text instanceof Character) {
                builder.append(((Character) text).charValue());
            } else {
                builder.append(String.valueOf(text));
            }
        }
        return builder.toString();
    }
}
