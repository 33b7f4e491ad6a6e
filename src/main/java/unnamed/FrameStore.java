package unnamed;

import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

// Owns the text recognizer used for one capture session; close frees it.
public final class FrameStore {
    public final TextRecognizer recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);

    public final void close() {
        recognizer.close();
    }
}
