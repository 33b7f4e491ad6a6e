package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public final class TimestampRecorder implements Runnable {
    public final wg callback;
    public final re0 target;
    public final j21 logger;
    public final long timestamp;

    public TimestampRecorder(j21 logger, re0 target, long timestamp, wg callback) {
        this.logger = logger;
        this.target = target;
        this.timestamp = timestamp;
        this.callback = callback;
    }

    /**
     * Records the timestamp per target under one event type. The callback is posted only when the
     * logger's check allows it.
     */
    @Override
    public final void run() {
        j21 logger = this.logger;
        HashMap entries = logger.j;
        ax0 eventType = ax0.AGGREGATED_ON_DEVICE_TEXT_DETECTION;
        // The entry is created lazily on the first call for this event type, starting with an
        // empty multimap.
        if (!entries.containsKey(eventType)) {
            r80 newMultimap = new r80();
            t70 newEntry = new t70();
            if (!newMultimap.isEmpty()) {
                throw new IllegalArgumentException();
            }
            newEntry.c = newMultimap;
            entries.put(eventType, newEntry);
        }
        t70 entry = (t70) entries.get(eventType);
        Long value = this.timestamp;
        r80 multimap = entry.c;
        re0 target = this.target;
        Collection collection = (Collection) multimap.get(target);
        if (collection == null) {
            ArrayList list = new ArrayList<>(3);
            // ArrayList.add always returns true, so this assertion should not fire.
            if (!list.add(value)) {
                throw new AssertionError("New Collection violated the Collection spec");
            }
            multimap.put(target, list);
        } else {
            collection.add(value);
        }
        // elapsedRealtime is monotonic, so wall-clock changes do not affect the logger's check.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (!logger.d(eventType, elapsedRealtime)) {
            return;
        }
        // The time is stored only after the check passes, so a rejected call leaves the previous
        // time in place.
        logger.i.put(eventType, elapsedRealtime);
        wg callback = this.callback;
        mi.a(1, new m2(logger, callback, 14));
    }
}
