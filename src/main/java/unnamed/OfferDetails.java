/*
 * Holds one card's parsed values as BigDecimal with their decimals intact. The constructor stores
 * each argument as given and rejects nothing, null included.
 */
package unnamed;

import java.math.BigDecimal;

// The figures read from an offer card.
public final class OfferDetails {
    public final BigDecimal fare;
    public final BigDecimal pickupKm;
    public final BigDecimal tripKm;
    public final BigDecimal pickupMinutes;
    public final BigDecimal tripMinutes;
    /**
     * Tells a direct offer from a radar match.
     */
    public final OfferKind kind;

    public OfferDetails(BigDecimal fare, BigDecimal pickupKm, BigDecimal tripKm, BigDecimal pickupMinutes,
                        BigDecimal tripMinutes, OfferKind kind) {
        this.fare = fare;
        this.pickupKm = pickupKm;
        this.tripKm = tripKm;
        this.pickupMinutes = pickupMinutes;
        this.tripMinutes = tripMinutes;
        this.kind = kind;
    }
}
