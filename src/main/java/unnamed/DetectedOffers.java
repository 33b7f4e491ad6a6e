package unnamed;

import java.util.List;

// A frame whose recognised text lines are handed on for offer classification.
public final class DetectedOffers extends FrameResult {
    public final List<OcrToken> tokens;

    public DetectedOffers(List<OcrToken> tokens) {
        this.tokens = tokens;
    }
}
