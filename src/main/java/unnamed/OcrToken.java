/*
 * An immutable recognized-text token that holds text, a confidence score and bounds, with value
 * equality over all three.
 */
package unnamed;

public final class OcrToken {
    public final String text;
    public final float confidence;
    public final OcrBounds bounds;

    public OcrToken(String text, float confidence, OcrBounds bounds) {
        this.text = text;
        this.confidence = confidence;
        this.bounds = bounds;
        // Blank text is rejected through Guards.throwIllegalArgument.
        if (StringOps.isBlank(text)) {
            Guards.throwIllegalArgument("Failed requirement.");
            throw null;
        }
        // Confidence must lie in the closed range 0 to 1; NaN is rejected too, since every
        // comparison with NaN is false.
        if (!(0.0f <= confidence && confidence <= 1.0f)) {
            Guards.throwIllegalArgument("Failed requirement.");
            throw null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof OcrToken) {
                OcrToken ocrToken = (OcrToken) obj;
                // Float.compare treats 0.0 and -0.0 as different, and -0.0 passes the range check,
                // so those two tokens are not equal.
                if (ColorMath.safeEquals(this.text, ocrToken.text) && Float.compare(this.confidence, ocrToken.confidence) == 0 && this.bounds.equals(ocrToken.bounds)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.text.hashCode();
        // Expands to (text.hash * 31 + bits(confidence)) * 31 + bounds.hash; floatToIntBits agrees
        // with Float.compare on which values are equal.
        return this.bounds.hashCode() + ((Float.floatToIntBits(this.confidence) + (hashCode * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "OcrToken(text=" + this.text + ", confidence=" + this.confidence + ", bounds=" + this.bounds + ')';
    }


}
