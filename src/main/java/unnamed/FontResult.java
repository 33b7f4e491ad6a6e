/*
 * Holds the outcome of a font request: either a Typeface with result code 0, or a result code with
 * a null typeface.
 */
package unnamed;

import android.graphics.Typeface;

public final class FontResult {
    public final Typeface typeface;
    public final int resultCode;

    public FontResult(Typeface typeface) {
        this.typeface = typeface;
        this.resultCode = 0;
    }

    public FontResult(int resultCode) {
        this.typeface = null;
        this.resultCode = resultCode;
    }
}
