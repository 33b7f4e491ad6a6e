package unnamed;

import android.os.SystemClock;

// A clock picked by kind: kind 5 is wall time (ms since the epoch), other kinds ms since boot.
public final class TimeSource {
    public final int kind;

    public TimeSource(int kind) {
        this.kind = kind;
    }

    public long getTime() {
        return kind == 5 ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
    }
}
