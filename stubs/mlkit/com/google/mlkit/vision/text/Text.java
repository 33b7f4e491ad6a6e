// Stand-in for ML Kit's text recognition that runs tesseract: recognised blocks and their lines.
package com.google.mlkit.vision.text;

import android.graphics.Rect;

import java.util.List;

/**
 * Unlike ML Kit's Text, this has no getText(), and its blocks give only their lines, not their
 * text or box.
 */
public final class Text {
    private final List<TextBlock> textBlocks;

    public Text(List<TextBlock> textBlocks) {
        this.textBlocks = textBlocks;
    }

    public List<TextBlock> getTextBlocks() {
        return textBlocks;
    }

    public static final class TextBlock {
        private final List<Line> lines;

        public TextBlock(List<Line> lines) {
            this.lines = lines;
        }

        public List<Line> getLines() {
            return lines;
        }
    }

    public static final class Line {
        private final String text;
        private final Rect boundingBox;
        private final float confidence;

        public Line(String text, Rect boundingBox, float confidence) {
            this.text = text;
            this.boundingBox = boundingBox;
            this.confidence = confidence;
        }

        public String getText() {
            return text;
        }

        public Rect getBoundingBox() {
            return boundingBox;
        }

        public float getConfidence() {
            return confidence;
        }
    }
}
