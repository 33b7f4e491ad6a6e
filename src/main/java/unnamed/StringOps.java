/*
 * Static string helpers over CharSequence. Whitespace here is any char Java calls whitespace or a
 * Unicode space char, so non-breaking spaces count.
 */
package unnamed;

// Kotlin-stdlib string helpers (trim, isBlank, contains, indexOf) with Kotlin's whitespace rules.
public final class StringOps {
    private StringOps() {
    }

    private static boolean isWhitespace(char c) {
        // isSpaceChar adds Unicode space separators such as U+00A0, which Character.isWhitespace
        // leaves out.
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end > start && isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        // Example: "  ab " gives "ab", and an input made only of whitespace gives an empty
        // sequence.
        return text.subSequence(start, end);
    }

    public static String trimEnd(String text, char c) {
        int end = text.length();
        // Only the given char is removed, as many times as it repeats at the end: trimEnd("1.500",
        // '0') returns "1.5".
        while (end > 0 && text.charAt(end - 1) == c) {
            end--;
        }
        return text.substring(0, end);
    }

    public static boolean isBlank(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (!isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        // An empty sequence counts as blank.
        return true;
    }

    public static boolean contains(CharSequence text, CharSequence other) {
        return text.toString().contains(other);
    }

    public static boolean containsChar(CharSequence text, char c) {
        return text.toString().indexOf(c) >= 0;
    }

    public static int indexOf(CharSequence text, String other, int start) {
        return text.toString().indexOf(other, start);
    }
}
