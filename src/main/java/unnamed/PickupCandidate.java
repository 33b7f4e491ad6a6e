package unnamed;

import java.math.BigDecimal;

// A fare read above the card rows, with the height and top of its text.
public final class PickupCandidate {
    public final BigDecimal fare;
    public final float height;
    public final float top;

    public PickupCandidate(BigDecimal fare, float height, float top) {
        this.fare = fare;
        this.height = height;
        this.top = top;
    }
}
