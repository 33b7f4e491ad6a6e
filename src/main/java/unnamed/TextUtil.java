package unnamed;

// Caps notification texts at the length the notification system keeps.
public final class TextUtil {
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public static CharSequence normalize(CharSequence text) {
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }
}
