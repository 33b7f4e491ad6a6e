/*
 * Keeps the given locales as a duplicate-free array in first-seen order. Index lookup, the count
 * and a comma-joined tag string are all read from that array.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Locale;

// LocaleListWrapper backing for API 23: an array of distinct locales, null entries rejected.
public final class LegacyLocaleList implements LocaleListWrapper.Impl {
    public final Locale[] locales;

    public LegacyLocaleList(Locale[] locales) {
        // LinkedHashSet keeps the first occurrence of each locale at its first position, so [en,
        // ro, en] becomes [en, ro].
        LinkedHashSet<Locale> distinct = new LinkedHashSet<>();
        for (Locale locale : locales) {
            if (locale == null) {
                // The reported index counts distinct locales seen so far, so it can be lower than
                // the array position when duplicates came earlier.
                throw new NullPointerException("list[" + distinct.size() + "] is null");
            }
            distinct.add(locale);
        }
        this.locales = distinct.toArray(new Locale[0]);
    }

    @Override
    public Locale get(int index) {
        // An out-of-range index gives null instead of throwing.
        return index >= 0 && index < locales.length ? locales[index] : null;
    }

    @Override
    public int size() {
        return locales.length;
    }

    @Override
    public String toLanguageTags() {
        StringBuilder tags = new StringBuilder();
        for (int i = 0; i < locales.length; i++) {
            if (i > 0) {
                tags.append(',');
            }
            // For [en-US, ro-RO] this yields "en-US,ro-RO"; an empty array gives an empty string.
            tags.append(locales[i].toLanguageTag());
        }
        return tags.toString();
    }
}
