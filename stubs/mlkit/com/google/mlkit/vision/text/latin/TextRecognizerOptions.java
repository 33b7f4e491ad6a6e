// Stand-in for ML Kit's text recognition that runs tesseract: Latin-script options (tesseract languages).
package com.google.mlkit.vision.text.latin;

public final class TextRecognizerOptions {
    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions("eng+ron");

    public final String languages;

    private TextRecognizerOptions(String languages) {
        this.languages = languages;
    }
}
