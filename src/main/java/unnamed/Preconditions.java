/*
 * Raises through Guards.throwNullPointer with the given message when the value is null; a non-null
 * value returns with no effect.
 */
package unnamed;

public abstract class Preconditions {
    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            Guards.throwNullPointer(message);
        }
    }
}
