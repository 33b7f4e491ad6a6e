package unnamed;

import java.math.BigDecimal;

// Turns each part of an offer's key into text; amounts lose trailing zeros so 12.50 and 12.5 agree.
public final class OfferKeyMapper implements Mapper {
    public final ClassifiedOffer offer;

    public OfferKeyMapper(ClassifiedOffer offer) {
        this.offer = offer;
    }

    @Override
    public final Object apply(Object input) {
        if (input instanceof BigDecimal) {
            BigDecimal amount = (BigDecimal) input;
            return amount.signum() == 0 ? "0" : amount.stripTrailingZeros().toPlainString();
        }
        return String.valueOf(input);
    }
}
