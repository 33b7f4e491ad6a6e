package unnamed;

import j$.time.Instant;
import j$.util.stream.IntStream;
import j$.util.stream.IntStream$VivifiedWrapper;

import org.json.JSONObject;

/**
 * The mode chooses what a and parse do. Each throw helper always throws, so callers still write a
 * return after the call for the compiler.
 */
public final class Guards implements h8, ResponseParser {
    public final int mode;

    public Guards(int mode) {
        this.mode = mode;
    }

    public static IntStream codePoints(CharSequence charSequence) {
        return IntStream$VivifiedWrapper.convert(charSequence.codePoints());
    }

    public static void throwUnsupported() {
        throw new i5(2);
    }

    public static void throwStateWith(Object obj, String str) {
        throw new IllegalStateException(new StringBuilder(str).append(obj).toString());
    }

    public static void throwState(String str) {
        throw new IllegalStateException(str);
    }

    public static void throwIllegalArgumentWith(String str, int i, Object obj) {
        throw new IllegalArgumentException(new StringBuilder(str).append(i).append(obj).toString());
    }

    public static void throwAppError(String str, Object obj, Object obj2) {
        throw new i5(0, new StringBuilder(str).append(obj).append(obj2).toString());
    }

    public static IntStream chars(CharSequence charSequence) {
        return IntStream$VivifiedWrapper.convert(charSequence.chars());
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

    public static void throwCheckedError(String err) throws h40 {
        throw new h40(err);
    }

    @Override
    public final Object a(Object t, Object m) {
        switch (this.mode) {
            case 0:
                {
                    String joined = (String) t;
                    c4 element = (c4) m;
                    // Joins elements with ", " and adds no separator before the first. For
                    // example, "" then a gives "a", and "a" then b gives "a, b".
                    return joined.length() == 0 ? element.toString() : new StringBuilder(joined).append(", ").append(element).toString();
                }
            default:
                {
                    e4 context = (e4) t;
                    c4 element = (c4) m;
                    e4 result = element;
                    // The element's own key is removed first, so a later element replaces an
                    // earlier one with the same key.
                    e4 removed = context.minusKey(element.getKey());
                    q6 empty = q6.a;
                    if (removed != empty) {
                        // Keep the interceptor element last so it is found quickly.
                        x2 key = x2.b;
                        h4 interceptor = (h4) removed.get(key);
                        if (interceptor == null) {
                            result = new i3(removed, element);
                        } else {
                            e4 rest = removed.minusKey(key);
                            // When nothing else remains, the result is just the element followed
                            // by the interceptor.
                            if (rest == empty) {
                                result = new i3(result, interceptor);
                            } else {
                                result = new i3(new i3(rest, element), interceptor);
                            }
                        }
                    }
                    return result;
                }
        }
    }

    @Override
    public final Object parse(Object json0) {
        try {
            int mode = this.mode;
            JSONObject json = (JSONObject) json0;
            switch (mode) {
                case 11:
                    {
                        // "status" is required. A missing key throws, and inside sendRequest this
                        // becomes network.invalid_response.
                        String status = json.getString("status");
                        String expiresAtRaw = json.optString("expiresAt");
                        // For a JSON null value, optString yields the text "null". That text is
                        // treated like a missing or blank value, giving a null expiry.
                        if (oi.j(expiresAtRaw) || expiresAtRaw.equals("null")) {
                            expiresAtRaw = null;
                        }
                        Instant instant = expiresAtRaw != null ? Instant.parse(expiresAtRaw) : null;
                        return new SubscriptionStatus(status, instant);
                    }
                default:
                    {
                        // Any other mode returns the required "id" string.
                        return json.getString("id");
                    }
            }
        } catch (Throwable e) {
            // The original exception is rethrown unchanged, including checked ones.
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
