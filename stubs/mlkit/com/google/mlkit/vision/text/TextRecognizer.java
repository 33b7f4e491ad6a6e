// Stand-in for ML Kit's text recognition that runs tesseract: recognises a bitmap's text off the caller's thread.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Unlike ML Kit's on-device model, each image goes through a temporary PNG to a tesseract process
 * on the PATH, one at a time on this recognizer's thread; a missing binary or non-zero exit fails
 * the task.
 */
public final class TextRecognizer implements Closeable {
    private final String languages;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    TextRecognizer(String languages) {
        this.languages = languages;
    }

    public Task<Text> process(InputImage image) {
        final Bitmap bitmap = image.getBitmapInternal();
        try {
            return Tasks.call(executor, new Callable<Text>() {
                @Override
                public Text call() throws Exception {
                    return recognize(bitmap);
                }
            });
        } catch (RejectedExecutionException closed) {
            // Like ML Kit, a closed recognizer fails the task instead of throwing.
            return Tasks.forException(closed);
        }
    }

    @Override
    public void close() {
        executor.shutdown();
    }

    // Writes the bitmap to a PNG and reads tesseract's TSV: one row per word with its block,
    // paragraph and line numbers, box and confidence (0-100).
    private Text recognize(Bitmap bitmap) throws IOException, InterruptedException {
        File png = File.createTempFile("ocr", ".png");
        try {
            FileOutputStream out = new FileOutputStream(png);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            Process process = new ProcessBuilder("tesseract", png.getPath(), "stdout", "-l", languages, "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            Map<String, List<String[]>> words = new LinkedHashMap<>();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            try {
                String row;
                while ((row = reader.readLine()) != null) {
                    String[] cols = row.split("\t");
                    if (cols.length == 12 && cols[0].equals("5") && !cols[11].trim().isEmpty()) {
                        String key = cols[1] + "/" + cols[2] + "/" + cols[3] + "/" + cols[4];
                        List<String[]> line = words.get(key);
                        if (line == null) {
                            line = new ArrayList<>();
                            words.put(key, line);
                        }
                        line.add(cols);
                    }
                }
            } finally {
                reader.close();
            }
            int exit = process.waitFor();
            if (exit != 0) {
                throw new IOException("tesseract exited with " + exit);
            }
            Map<String, List<Text.Line>> blocks = new LinkedHashMap<>();
            for (List<String[]> line : words.values()) {
                StringBuilder text = new StringBuilder();
                Rect box = null;
                float confidence = 0f;
                for (String[] word : line) {
                    int left = Integer.parseInt(word[6]);
                    int top = Integer.parseInt(word[7]);
                    Rect wordBox = new Rect(left, top, left + Integer.parseInt(word[8]), top + Integer.parseInt(word[9]));
                    if (box == null) {
                        box = wordBox;
                    } else {
                        box.union(wordBox);
                        text.append(' ');
                    }
                    text.append(word[11].trim());
                    confidence += Float.parseFloat(word[10]);
                }
                // Tesseract's 0-100 word confidences are averaged and scaled to ML Kit's 0-1
                // range, so words at 90 and 70 give 0.8.
                float mean = confidence / line.size() / 100f;
                // Blocks are keyed by page and block number only, so lines from separate
                // paragraphs of one block share a TextBlock.
                String blockKey = line.get(0)[1] + "/" + line.get(0)[2];
                List<Text.Line> block = blocks.get(blockKey);
                if (block == null) {
                    block = new ArrayList<>();
                    blocks.put(blockKey, block);
                }
                block.add(new Text.Line(text.toString(), box, Math.max(0f, Math.min(1f, mean))));
            }
            List<Text.TextBlock> textBlocks = new ArrayList<>();
            for (List<Text.Line> block : blocks.values()) {
                textBlocks.add(new Text.TextBlock(block));
            }
            return new Text(textBlocks);
        } finally {
            png.delete();
        }
    }
}
