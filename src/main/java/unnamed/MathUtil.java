/*
 * The int clamp checks its range first; clamp01 needs no check because its bounds are fixed.
 */
package unnamed;

// Kotlin's coerceIn for ints and for fractions in [0, 1].
public final class MathUtil {
    public static int clamp(int value, int min, int max) {
        if (min > max) {
            Guards.throwIllegalArgument("Cannot coerce value to an empty range: maximum " + max
                    + " is less than minimum " + min + ".");
        }
        // clamp(15, 0, 10) gives 10, and clamp(-3, 0, 10) gives 0.
        return value < min ? min : Math.min(value, max);
    }

    public static float clamp01(float value) {
        // NaN fails the < 0 test and Math.min passes NaN through, so NaN stays NaN.
        return value < 0f ? 0f : Math.min(value, 1f);
    }
}
