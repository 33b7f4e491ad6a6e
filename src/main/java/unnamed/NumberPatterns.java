package unnamed;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// A compiled regular expression; find returns the first match of a list of them.
public final class NumberPatterns {
    public final Pattern pattern;

    public NumberPatterns(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    /**
     * Tries each pattern in list order and returns the first match in text, or null.
     */
    public static ValueHolder find(List patterns, String text) {
        for (Object item : patterns) {
            Matcher matcher = ((NumberPatterns) item).pattern.matcher(text);
            if (matcher.find()) {
                return new ValueHolder(matcher);
            }
        }
        return null;
    }
}
