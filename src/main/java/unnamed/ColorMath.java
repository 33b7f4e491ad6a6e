/*
 * Color conversion helpers built on fixed 3x3 matrices and the D65 white point, plus two small
 * utilities: a null-tolerant equality test and a thrower for unset late-initialized properties.
 * lstarToArgb turns a lightness value into a neutral gray: it inverts the lightness curve, scales
 * by D65_WHITE_POINT and passes the XYZ result to ArgbUtils.fromXyz. argbChannelToLuminance goes
 * the other way for one 0–255 channel. The static fields are filled once in the static block and
 * are not read again here except D65_WHITE_POINT.
 */
package unnamed;

import java.util.Arrays;

public abstract class ColorMath
{
    public static final float[][] CAT02_RGB_TO_LMS;
    public static final float[][] CAT02_LMS_TO_RGB;
    public static final float[] D65_WHITE_POINT;
    public static final float[][] SRGB_TO_XYZ;
    
    static {
        CAT02_RGB_TO_LMS = new float[][] { { 0.401288f, 0.650173f, -0.051461f }, { -0.250268f, 1.204414f, 0.045854f }, { -0.002079f, 0.048952f, 0.953127f } };
        CAT02_LMS_TO_RGB = new float[][] { { 1.8620678f, -1.0112547f, 0.14918678f }, { 0.38752654f, 0.62144744f, -0.00897398f }, { -0.0158415f, -0.03412294f, 1.0499644f } };
        D65_WHITE_POINT = new float[] { 95.047f, 100.0f, 108.883f };
        SRGB_TO_XYZ = new float[][] { { 0.41233894f, 0.35762063f, 0.18051042f }, { 0.2126f, 0.7152f, 0.0722f }, { 0.01932141f, 0.11916382f, 0.9503448f } };
    }
    
    /**
     * Both null gives true; a null first argument with a non-null second gives false; otherwise
     * the first argument's equals decides.
     */
    public static boolean safeEquals(final Object o, final Object o2) {
        if (o == null) {
            return o2 == null;
        }
        return o.equals(o2);
    }
    
    /**
     * Inputs below 1 return opaque black (0xFF000000) and above 99 return opaque white
     * (0xFFFFFFFF). x, n3 and z all come out as the same fraction, so the color is gray. For n =
     * 50: n2 = 66/116 ≈ 0.569, cube ≈ 0.184, which is above the threshold, so x = z = n3 ≈ 0.184
     * and Y ≈ 18.4.
     */
    public static int lstarToArgb(final float n) {
        if (n < 1.0f) {
            return -16777216;
        }
        if (n > 99.0f) {
            return -1;
        }
        final float n2 = (n + 16.0f) / 116.0f;
        // n3 and the two aboveEpsilon branches use different tests (n > 8 versus cube >
        // threshold), but both switch at about the same lightness.
        final float n3 = (n > 8.0f) ? (n2 * n2 * n2) : (n / 903.2963f);
        final float cube = n2 * n2 * n2;
        final boolean aboveEpsilon = cube > 0.008856452f;
        final float x = aboveEpsilon ? cube : ((n2 * 116.0f - 16.0f) / 903.2963f);
        final float z = !aboveEpsilon ? ((n2 * 116.0f - 16.0f) / 903.2963f) : cube;
        final float[] d65_WHITE_POINT = ColorMath.D65_WHITE_POINT;
        return ArgbUtils.fromXyz(x * d65_WHITE_POINT[0], n3 * d65_WHITE_POINT[1], z * d65_WHITE_POINT[2]);
    }
    
    /**
     * Applies the sRGB transfer curve and scales the result to 0–100. For 10: 0.0392 is at most
     * 0.04045, so 0.0392 / 12.92 ≈ 0.30. For 128: ((0.502 + 0.055) / 1.055)^2.4 ≈ 0.216, giving
     * about 21.6. For 255 the result is 100.
     */
    public static float argbChannelToLuminance(final int n) {
        float n2;
        final float n3 = n2 = n / 255.0f;
        if (n3 <= 0.04045f) {
            n2 = n3 / 12.92f;
        }
        else {
            n2 = (float)Math.pow((n3 + 0.055f) / 1.055f, 2.4000000953674316);
        }
        return n2 * 100.0f;
    }
    
    /**
     * Never returns normally. Callers still write `throw null;` after the call so the compiler
     * sees that flow ends there.
     */
    public static void throwUninitialized(final String s) {
        try {
            final String message = CommonUtils.concat("lateinit property ", s, " has not been initialized");
            final Throwable e = new TaggedException(6, message);
            final String name = ColorMath.class.getName();
            final StackTraceElement[] stackTrace = e.getStackTrace();
            final int length = stackTrace.length;
            int last = -1;
            // Finds the last frame that belongs to this class. If none matches, last stays -1,
            // becomes 0, and the whole trace is kept.
            for (int i = 0; i < length; ++i) {
                if (name.equals(stackTrace[i].getClassName())) {
                    last = i;
                }
            }
            ++last;
            // drop this class's own frames from the reported trace
            e.setStackTrace(Arrays.copyOfRange(stackTrace, last, length));
            throw e;
        }
        catch (final Throwable thrown) {
            // Anything thrown in the try block, including the exception just built, leaves
            // unchanged through rethrow.
            throw rethrow(thrown);
        }
    }
    
    /**
     * Computes 0.5689655…³ × 100 in float, about 18.42, on every call.
     */
    public static float getEpsilonY() {
        return (float)Math.pow(0.5689655172413793, 3.0) * 100.0f;
    }
    
    /**
     * The cast to the type parameter T is erased, so any Throwable, checked or not, is thrown
     * without a throws clause at the call site. The declared RuntimeException return lets callers
     * write `throw rethrow(t)`.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
