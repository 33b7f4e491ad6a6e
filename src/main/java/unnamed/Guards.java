/*
 * Parses 2xx JSON replies for ApiClient, with mode choosing the shape: 11 reads a subscription
 * status, any other mode reads the "id" string. The static helpers each throw one exception type,
 * building the message by concatenation with no separator.
 */
package unnamed;

import java.time.Instant;
import java.util.stream.IntStream;

import org.json.JSONObject;

public final class Guards implements ResponseParser {
    public final int mode;

    public Guards(int mode) {
        this.mode = mode;
    }

    public static IntStream codePoints(CharSequence charSequence) {
        return charSequence.codePoints();
    }

    /**
     * Throws a TaggedException of kind 2 with no message.
     */
    public static void throwUnsupported() {
        throw new TaggedException(2);
    }

    public static void throwStateWith(Object obj, String str) {
        throw new IllegalStateException(new StringBuilder(str).append(obj).toString());
    }

    public static void throwState(String str) {
        throw new IllegalStateException(str);
    }

    /**
     * The message is the text, the number, then the object, joined directly: "bad " with 3 and "x"
     * gives "bad 3x".
     */
    public static void throwIllegalArgumentWith(String str, int i, Object obj) {
        throw new IllegalArgumentException(new StringBuilder(str).append(i).append(obj).toString());
    }

    public static void throwAppError(String str, Object obj, Object obj2) {
        throw new TaggedException(0, new StringBuilder(str).append(obj).append(obj2).toString());
    }

    public static IntStream chars(CharSequence charSequence) {
        return charSequence.chars();
    }

    public static void throwStateValue(Object obj, String str) {
        throw new IllegalStateException(new StringBuilder(str).append(obj).toString());
    }

    public static void throwIndexError(String str) {
        throw new IndexOutOfBoundsException(str);
    }

    public static void throwIllegalArgument(String str) {
        throw new IllegalArgumentException(str);
    }

    public static void throwNullPointer(String str) {
        throw new NullPointerException(str);
    }

    /**
     * The only helper that throws a checked exception, so callers must declare or catch
     * EncodingFailure.
     */
    public static void throwCheckedError(String err) throws EncodingFailure {
        throw new EncodingFailure(err);
    }

    @Override
    public final Object parse(Object json0) {
        try {
            int mode = this.mode;
            JSONObject json = (JSONObject) json0;
            switch (mode) {
                case 11:
                    {
                        String status = json.getString("status");
                        String expiresAtRaw = json.optString("expiresAt");
                        // An absent "expiresAt" yields blank text, and the literal text "null" is
                        // treated the same, so both mean no expiry.
                        if (StringOps.isBlank(expiresAtRaw) || expiresAtRaw.equals("null")) {
                            expiresAtRaw = null;
                        }
                        // A present value must be an ISO-8601 instant; anything else throws and
                        // becomes an invalid_response error.
                        Instant instant = expiresAtRaw != null ? Instant.parse(expiresAtRaw) : null;
                        return new SubscriptionStatus(status, instant);
                    }
                default:
                    {
                        // Used by every mode except 11, including mode 0 for bug reports; a
                        // missing "id" throws.
                        return json.getString("id");
                    }
            }
        } catch (Throwable e) {
            // Rethrows unchanged so ApiClient can catch the original exception and report it as an
            // invalid response.
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
