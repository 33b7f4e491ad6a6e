/*
 * An immutable holder for one offer's grade and its derived figures. No arithmetic happens here,
 * so the caller decides the units, scales and how each figure is worked out.
 */
package unnamed;

import java.math.BigDecimal;

// The figures worked out for an offer and its grade.
public final class OfferMetrics {
    /**
     * OfferGrade orders values best first.
     */
    public final OfferGrade grade;
    public final BigDecimal fare;
    public final BigDecimal totalDistance;
    public final BigDecimal totalTime;
    public final BigDecimal fuelAmount;
    public final BigDecimal fuelCost;
    public final BigDecimal profit;
    public final BigDecimal incomePerKm;
    public final BigDecimal incomePerMinute;
    public final BigDecimal incomePerHour;
    public final BigDecimal profitPerKm;

    /**
     * Ten of the eleven parameters are BigDecimal, so swapped arguments still compile. Keep each
     * call in step with this parameter order.
     */
    public OfferMetrics(OfferGrade grade, BigDecimal fare, BigDecimal totalDistance, BigDecimal totalTime,
                        BigDecimal fuelAmount, BigDecimal fuelCost, BigDecimal profit, BigDecimal incomePerKm,
                        BigDecimal incomePerMinute, BigDecimal incomePerHour, BigDecimal profitPerKm) {
        this.grade = grade;
        this.fare = fare;
        this.totalDistance = totalDistance;
        this.totalTime = totalTime;
        this.fuelAmount = fuelAmount;
        this.fuelCost = fuelCost;
        this.profit = profit;
        this.incomePerKm = incomePerKm;
        this.incomePerMinute = incomePerMinute;
        this.incomePerHour = incomePerHour;
        this.profitPerKm = profitPerKm;
    }
}
