package unnamed;

// Patterns for the vehicle form's codes: two-letter country, three-letter currency.
public final class ValidationPatterns {
    public static final NumberPatterns COUNTRY_CODE = new NumberPatterns("[A-Z]{2}");
    public static final NumberPatterns CURRENCY_CODE = new NumberPatterns("[A-Z]{3}");
}
