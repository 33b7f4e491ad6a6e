package unnamed;

// A problem found in the vehicle form.
public enum ValidationError {
    NAME_REQUIRED,
    MANUFACTURER_REQUIRED,
    MODEL_REQUIRED,
    YEAR_IMPLAUSIBLE,
    CONSUMPTION_MUST_BE_POSITIVE,
    PRICE_MUST_BE_POSITIVE,
    COUNTRY_CODE_INVALID,
    CURRENCY_CODE_INVALID
}
