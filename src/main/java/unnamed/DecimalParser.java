package unnamed;

import java.math.BigDecimal;

// Parses decimal text, giving null instead of throwing.
public final class DecimalParser {
    public static BigDecimal parseOrNull(String text) {
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
