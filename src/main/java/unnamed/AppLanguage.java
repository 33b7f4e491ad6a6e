package unnamed;

// The overlay's language.
public enum AppLanguage {
    ROMANIAN,
    ENGLISH
}
