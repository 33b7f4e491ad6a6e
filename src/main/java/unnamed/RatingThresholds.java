package unnamed;

import java.math.BigDecimal;

// The income-per-km limits of the grades: acceptable at least zero, good above acceptable.
public final class RatingThresholds {
    public final BigDecimal acceptable;
    public final BigDecimal good;

    public RatingThresholds(BigDecimal acceptable, BigDecimal good) {
        this.acceptable = acceptable;
        this.good = good;
        if (acceptable.signum() < 0 || good.compareTo(acceptable) <= 0) {
            Guards.throwIllegalArgument("Failed requirement.");
            throw null;
        }
    }
}
