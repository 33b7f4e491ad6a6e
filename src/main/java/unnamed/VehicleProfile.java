/*
 * Immutable record of the saved vehicle form. The constructor only stores its nine arguments, with
 * no checks, so any checking is left to whoever builds one.
 */
package unnamed;

import java.math.BigDecimal;

// The saved vehicle: consumption is per 100 km, fuelPrice per litre or kWh in currency.
public final class VehicleProfile {
    public final String name;
    public final String manufacturer;
    public final String model;
    public final int year;
    public final FuelType fuelType;
    public final BigDecimal consumption;
    /**
     * BigDecimal keeps the scale, so 7.20 and 7.2 are not equal under equals.
     */
    public final BigDecimal fuelPrice;
    public final String countryCode;
    public final String currency;

    public VehicleProfile(String name, String manufacturer, String model, int year, FuelType fuelType,
            BigDecimal consumption, BigDecimal fuelPrice, String countryCode, String currency) {
        this.name = name;
        this.manufacturer = manufacturer;
        this.model = model;
        this.year = year;
        this.fuelType = fuelType;
        this.consumption = consumption;
        this.fuelPrice = fuelPrice;
        this.countryCode = countryCode;
        this.currency = currency;
    }
}
