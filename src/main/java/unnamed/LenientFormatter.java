/*
 * Builds a message by putting arguments into each "%s" in turn, and never fails because of a bad
 * argument.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class LenientFormatter
{
    /**
     * First converts every argument to a string in place, so the caller's array is overwritten. A
     * null argument becomes "null". If toString throws, a warning is logged and the value becomes
     * "<Class@hash threw ExceptionClass>". Surplus arguments are appended in brackets, and surplus
     * placeholders stay as they are: ("x=%s", 1, 2) gives "x=1 [2]", and ("%s and %s", 1) gives "1
     * and %s".
     */
    public static String lenientFormat(final String s, final Object... array) {
        int n = 0;
        while (true) {
            final int length = array.length;
            if (n >= length) {
                break;
            }
            final Object o = array[n];
            Object o2 = null;
            Label_0059: {
                if (o != null) {
                    try {
                        o2 = o.toString();
                        break Label_0059;
                    }
                    catch (final Exception ex) {
                        final String name = o.getClass().getName();
                        final String hexString = Integer.toHexString(System.identityHashCode(o));
                        final StringBuilder sb = new StringBuilder(name);
                        sb.append('@');
                        sb.append(hexString);
                        final String string = sb.toString();
                        Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(string), ex);
                        o2 = "<" + string + " threw " + ex.getClass().getName() + ">";
                        break Label_0059;
                    }
                }
                o2 = "null";
            }
            array[n] = o2;
            ++n;
        }
        // The capacity is only a guess of 16 characters per argument. The builder grows beyond it
        // if needed.
        final StringBuilder sb2 = new StringBuilder(s.length() + array.length * 16);
        int i = 0;
        int position = 0;
        while (i < array.length) {
            final int index = s.indexOf("%s", position);
            if (index == -1) {
                break;
            }
            sb2.append(s, position, index);
            sb2.append(array[i]);
            ++i;
            // Skips the two placeholder characters, so the next search starts after this "%s".
            position = index + 2;
        }
        sb2.append(s, position, s.length());
        // arguments without a placeholder are appended in brackets
        if (i < array.length) {
            sb2.append(" [");
            sb2.append(array[i]);
            for (int j = i + 1; j < array.length; ++j) {
                sb2.append(", ");
                sb2.append(array[j]);
            }
            sb2.append(']');
        }
        return sb2.toString();
    }
}
