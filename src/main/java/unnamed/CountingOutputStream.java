package unnamed;

import java.io.OutputStream;

// Discards what is written and counts the bytes.
public final class CountingOutputStream extends OutputStream {
    public final int kind;
    public long count;

    public CountingOutputStream(int kind) {
        this.kind = kind;
    }

    @Override
    public final void write(int b) {
        count++;
    }

    @Override
    public final void write(byte[] b, int off, int len) {
        count += len;
    }
}
