/*
 * Value object for a rectangle given by four float edges, with field-wise equals, hashCode and
 * toString.
 */
package unnamed;

public final class OverlayExclusionRect
{
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    
    public OverlayExclusionRect(final float left, final float top, final float right, final float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
    
    @Override
    public final boolean equals(final Object o) {
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // the bit patterns used in hashCode.
        if (this != o) {
            if (!(o instanceof OverlayExclusionRect)) {
                return false;
            }
            final OverlayExclusionRect overlayExclusionRect = (OverlayExclusionRect)o;
            if (Float.compare(this.left, overlayExclusionRect.left) != 0) {
                return false;
            }
            if (Float.compare(this.top, overlayExclusionRect.top) != 0) {
                return false;
            }
            if (Float.compare(this.right, overlayExclusionRect.right) != 0) {
                return false;
            }
            if (Float.compare(this.bottom, overlayExclusionRect.bottom) != 0) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        // Equals ((left·31 + top)·31 + right)·31 + bottom over the float bit patterns, with int
        // overflow wrapping. All zero edges give 0.
        return Float.floatToIntBits(this.bottom) + (Float.floatToIntBits(this.right) + (Float.floatToIntBits(this.top) + Float.floatToIntBits(this.left) * 31) * 31) * 31;
    }
    
    @Override
    public final String toString() {
        return "OverlayExclusionRect(left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + ")";
    }
}
