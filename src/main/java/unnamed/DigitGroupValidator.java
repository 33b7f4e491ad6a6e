/*
 * Checks whether a string is a run of digits split by one chosen separator into groups, where
 * every group after the first has exactly three digits. It splits the string by hand, keeping
 * empty groups, then tests the first group and the remaining groups separately. For example, with
 * ',' the string "1,234,567" gives "1", "234" and "567" and passes, while "12,34" fails. A string
 * with no separator passes if it is all digits, and an empty string fails.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class DigitGroupValidator {
    /**
     * Matches an optional leading plus or minus, then one or more digits, dots, commas,
     * whitespace, no-break spaces or narrow no-break spaces.
     */
    public static final NumberPatterns NUMERIC_REGEX = new NumberPatterns("^[+\\-]?[0-9.,\\s\\u00A0\\u202F]+$");

    public static boolean isThreeDigitGroups(String str, char selectedSeparator) {
        List<String> groups;
        String separator = String.valueOf(selectedSeparator);
        int idx = StringOps.indexOf(str, separator, 0);
        if (idx != -1) {
            // Empty pieces are kept, so "1,,234" yields "1", "" and "234", and "1," yields "1" and
            // "". The empty group then fails the length-three test.
            ArrayList result = new ArrayList(10);
            int start = 0;
            do {
                result.add(str.subSequence(start, idx).toString());
                start = idx + separator.length();
                idx = StringOps.indexOf(str, separator, start);
            } while (idx != -1);
            // The text after the last separator is added here; without this step the final group
            // would never be checked.
            result.add(str.subSequence(start, str.length()).toString());
            groups = result;
        } else {
            groups = ListFactory.singleton(str.toString());
        }

        CharSequence integerPart = (CharSequence) ListUtils.first(groups);
        // An empty first group, as in "" or ",234", fails at once.
        if (integerPart.length() > 0) {
            boolean allDigits = true;
            for (int idx1 = 0; idx1 < integerPart.length(); idx1++) {
                if (!Character.isDigit(integerPart.charAt(idx1))) {
                    allDigits = false;
                    break;
                }
            }
            if (allDigits) {
                List decimalGroups = ListUtils.rest(groups);
                if (!decimalGroups.isEmpty()) {
                    Iterator it = decimalGroups.iterator();
                    while (it.hasNext()) {
                        String group = (String) it.next();
                        // Any group that is not exactly three characters long ends the check as
                        // false. For example, "1,2345" fails on "2345".
                        if (group.length() == 3) {
                            for (int j = 0; j < group.length(); j++) {
                                if (!Character.isDigit(group.charAt(j))) {
                                    allDigits = false;
                                    break;
                                }
                            }
                        } else {
                            allDigits = false;
                            break;
                        }
                    }
                }
                return allDigits;
            }
        }
        return false;
    }
}
