package unnamed;

import android.os.SystemClock;

// A monotonic clock picked by kind: kind 5 counts ms since boot including sleep, other kinds
// ms of uptime (sleep excluded).
public final class TickSource {
    public final int kind;

    public TickSource(int kind) {
        this.kind = kind;
    }

    public long getTime() {
        return kind == 5 ? SystemClock.elapsedRealtime() : SystemClock.uptimeMillis();
    }
}
