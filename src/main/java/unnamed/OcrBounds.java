/*
 * A value type for a box. Equality compares the four floats with Float.compare and hashing uses
 * floatToIntBits. As a result 0.0 and -0.0 differ, NaN equals NaN, and equals agrees with
 * hashCode.
 */
package unnamed;

// A recognised line's box as fractions (0 to 1) of the frame's width and height.
public final class OcrBounds {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public OcrBounds(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OcrBounds)) {
            return false;
        }
        OcrBounds other = (OcrBounds) obj;
        return Float.compare(left, other.left) == 0 && Float.compare(top, other.top) == 0
                && Float.compare(right, other.right) == 0 && Float.compare(bottom, other.bottom) == 0;
    }

    @Override
    public final int hashCode() {
        // Computes ((left*31 + top)*31 + right)*31 + bottom on the float bit patterns.
        return Float.floatToIntBits(bottom) + (Float.floatToIntBits(right) + (Float.floatToIntBits(top) + Float.floatToIntBits(left) * 31) * 31) * 31;
    }

    @Override
    public final String toString() {
        return "OcrBounds(left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + ')';
    }
}
