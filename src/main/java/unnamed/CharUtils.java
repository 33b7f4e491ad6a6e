package unnamed;

// Kotlin's Char.isWhitespace: Java whitespace or any Unicode space.
public final class CharUtils {
    public static boolean isWhitespace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}
