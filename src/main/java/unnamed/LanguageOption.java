package unnamed;

import java.util.List;

// The language setting; codes are stored under "language" and list order is the spinner's.
public enum LanguageOption {
    SYSTEM("system"),
    ROMANIAN("ro"),
    ENGLISH("en");

    public static final EnumEntriesList<LanguageOption> entries = new EnumEntriesList<>(values());
    public static final List<LanguageOption> all = entries;
    public final String code;

    LanguageOption(String code) {
        this.code = code;
    }
}
