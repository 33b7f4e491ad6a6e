package unnamed;

import java.math.BigDecimal;
import java.text.Normalizer;
import java.util.List;
import java.util.Locale;

// Reads offer-card text: label folding, amounts, and the patterns for a row's minutes and km and the fare.
public final class OfferFieldParser {
    private static final String SPACE = "[\\s\\u00A0\\u202F]";
    // A number as printed: digits, maybe with '.' or ',' between them ("7", "12,5", "1.234,56").
    private static final String NUMBER = "\\d(?:[\\d.,]*\\d)?";
    private static final String NOT_IN_NUMBER = "(?<![\\d.,])";

    /**
     * The minutes of a row, "5 min (1.8 km) away" gives "5"; whole minutes only, and none after
     * an hour count ("1 hr 12 min"), which would be read short.
     */
    public static final List MINUTES_PATTERNS = ListFactory.listOf(new NumberPatterns("(?iu)" + NOT_IN_NUMBER
            + "(?<!\\d" + SPACE + "{0,2}(?:h|hr|hrs|ora|oră|ore)" + SPACE + "{0,2})\\d{1,3}(?=" + SPACE
            + "{0,2}min(?:s|utes?)?\\b)"));

    /**
     * The kilometres of a row, "22 min (14,3 km) trip" gives "14,3".
     */
    public static final List KM_PATTERNS = ListFactory.listOf(new NumberPatterns("(?iu)" + NOT_IN_NUMBER
            + NUMBER + "(?=" + SPACE + "{0,2}km\\b)"));

    /**
     * The fare, with the currency before ("RON 23,50") or after ("23,50 lei").
     */
    public static final List FARE_PATTERNS = ListFactory.listOf(
            new NumberPatterns("(?iu)(?<=\\b(?:ron|lei)" + SPACE + "{0,2})" + NUMBER),
            new NumberPatterns("(?iu)" + NOT_IN_NUMBER + NUMBER + "(?=" + SPACE + "{0,2}(?:ron|lei)\\b)"));

    /**
     * Lower case, Romanian diacritics folded ("Câștig" becomes "castig"), whitespace runs made
     * one space, ends trimmed.
     */
    public static String normalizeLabel(String text) {
        String folded = Normalizer.normalize(text.toLowerCase(Locale.ROOT), Normalizer.Form.NFD)
                .replaceAll("\\p{Mn}+", "");
        return folded.replaceAll(SPACE + "+", " ").trim();
    }

    /**
     * "1.234,56" and "1,234.56" give 1234.56, "12,5" 12.5, "7" 7, "1.234" 1234. With both
     * separators the last is the decimal one; a lone one is decimal unless three digits follow.
     * Grouping must be in threes, so "1,2,3" and "12.34,5" give null, as does any non-number.
     */
    public static BigDecimal parseAmount(String text) {
        String value = StringOps.trim(text).toString();
        if (!DigitGroupValidator.NUMERIC_REGEX.pattern.matcher(value).matches()) {
            return null;
        }
        value = value.replaceAll(SPACE, "");
        String sign = "";
        if (value.startsWith("+") || value.startsWith("-")) {
            sign = value.substring(0, 1);
            value = value.substring(1);
        }
        int dot = value.lastIndexOf('.');
        int comma = value.lastIndexOf(',');
        int decimalAt = Math.max(dot, comma);
        if (decimalAt >= 0 && (dot < 0 || comma < 0)) {
            char separator = value.charAt(decimalAt);
            if (value.indexOf(separator) != decimalAt || DigitGroupValidator.isThreeDigitGroups(value, separator)) {
                decimalAt = -1;
            }
        }
        String integer = decimalAt < 0 ? value : value.substring(0, decimalAt);
        String fraction = decimalAt < 0 ? "" : value.substring(decimalAt + 1);
        for (char group : new char[]{'.', ','}) {
            if (integer.indexOf(group) >= 0) {
                if (!DigitGroupValidator.isThreeDigitGroups(integer, group)) {
                    return null;
                }
                integer = integer.replace(String.valueOf(group), "");
            }
        }
        try {
            return new BigDecimal(sign + integer + (fraction.isEmpty() ? "" : "." + fraction));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
