package unnamed;

import java.math.BigDecimal;

// One card row read from a token: its top (score), its minutes (amount) and its kilometres (duration).
public final class PricedOffer {
    public final float score;
    public final BigDecimal amount;
    public final BigDecimal duration;

    public PricedOffer(float score, BigDecimal amount, BigDecimal duration) {
        this.score = score;
        this.amount = amount;
        this.duration = duration;
    }
}
