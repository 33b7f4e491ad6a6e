package unnamed;

import android.graphics.Color;

// Converts CIE XYZ (D65, Y of white = 100) to an opaque sRGB color int.
public final class ArgbUtils {
    private static final float[][] XYZ_TO_SRGB = {
            {3.2413774F, -1.5376652F, -0.49885366F},
            {-0.96914527F, 1.8758853F, 0.04156586F},
            {0.05562094F, -0.20395524F, 1.0571799F}};

    public static int fromXyz(float x, float y, float z) {
        float[] xyz = {x / 100.0F, y / 100.0F, z / 100.0F};
        int[] rgb = new int[3];
        for (int i = 0; i < 3; i++) {
            float[] row = XYZ_TO_SRGB[i];
            float linear = row[0] * xyz[0] + row[1] * xyz[1] + row[2] * xyz[2];
            // The sRGB transfer curve: linear near black, a 1/2.4 power above it.
            float encoded = linear <= 0.0031308F ? linear * 12.92F
                    : 1.055F * (float) Math.pow(linear, 1.0 / 2.4) - 0.055F;
            rgb[i] = Math.max(0, Math.min(255, Math.round(encoded * 255.0F)));
        }
        return Color.rgb(rgb[0], rgb[1], rgb[2]);
    }
}
