/*
 * Exposes a regex Matcher's groups as a list of strings, reading the Matcher from the holder on
 * every call; non-String lookups give false or -1.
 */
package unnamed;

import java.util.regex.Matcher;

public final class MatchGroupList extends AbstractIndexList {

    public final ValueHolder matcher;

    public MatchGroupList(ValueHolder matcher) {
        super(0);
        this.matcher = matcher;
    }

    @Override
    public final int size() {
        // groupCount leaves out group 0, the whole match, so a pattern (a)(b) gives size 3.
        return ((Matcher) matcher.value).groupCount() + 1;
    }

    @Override
    public final boolean contains(Object element) {
        return element instanceof String && super.contains((String) element);
    }

    @Override
    public final Object get(int index) {
        String group = ((Matcher) matcher.value).group(index);
        // Matcher returns null for a group that took no part in the match; it is shown as an empty
        // string.
        return group == null ? "" : group;
    }

    @Override
    public final int indexOf(Object element) {
        return element instanceof String ? super.indexOf((String) element) : -1;
    }

    @Override
    public final int lastIndexOf(Object element) {
        return element instanceof String ? super.lastIndexOf((String) element) : -1;
    }
}
