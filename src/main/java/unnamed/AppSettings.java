package unnamed;

import java.math.BigDecimal;

// The user settings: language, the two per-km thresholds and the API base URL.
public final class AppSettings {
    public final LanguageOption language;
    public final BigDecimal acceptableThreshold;
    public final BigDecimal goodThreshold;
    public final String apiBaseUrl;

    public AppSettings(LanguageOption language, BigDecimal acceptableThreshold, BigDecimal goodThreshold, String apiBaseUrl) {
        this.language = language;
        this.acceptableThreshold = acceptableThreshold;
        this.goodThreshold = goodThreshold;
        this.apiBaseUrl = apiBaseUrl;
    }
}
