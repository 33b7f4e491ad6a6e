package unnamed;

import java.util.List;

// What the vehicle runs on; `all` is in the fuel type spinner's order (R.array.fuel_types).
public enum FuelType {
    PETROL,
    DIESEL,
    LPG,
    HYBRID,
    ELECTRIC;

    public static final List<FuelType> all = new EnumEntriesList<>(values());
}
