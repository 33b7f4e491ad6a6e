package unnamed;

import java.util.Collections;
import java.util.Map;

// Small Kotlin-style helpers: string concatenation, pairs, one-entry maps, the encoder-missing error.
public final class CommonUtils {
    private CommonUtils() {
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static KeyValuePair pairOf(Object first, Object second) {
        return new KeyValuePair(first, second);
    }

    public static Map mapOf(KeyValuePair pair) {
        return Collections.singletonMap(pair.first, pair.second);
    }

    public static EncodingException encodingFailure(Object value) {
        return ProtoReflect.unsupported(value);
    }
}
