/*
 * Wraps String.startsWith as a static call; a null text throws NullPointerException.
 */
package unnamed;

// Kotlin's String.startsWith(prefix), case-sensitive.
public final class StringHelper {
    public static boolean startsWith(String text, String prefix) {
        return text.startsWith(prefix);
    }
}
