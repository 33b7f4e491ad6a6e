/*
 * Rounds a float to the nearest int with Math.round, rejecting NaN through Guards.
 */
package unnamed;

public abstract class FloatRounding {
  public static int roundToInt(float value) {
    boolean invalid = Float.isNaN(value);
    if (!invalid) {
      return Math.round(value);
    }
    Guards.throwIllegalArgument("Cannot round NaN value.");
    return 0;
  }
}
