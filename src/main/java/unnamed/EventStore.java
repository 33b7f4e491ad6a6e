package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.os.SystemClock;
import android.util.Base64;

// SQLite store of the transport events and their contexts (tables made by SchemaManager).
public final class EventStore {
    public final TimeSource wallClock;
    public final TickSource monotonicClock;
    public final StoreConfig config;
    public final SchemaManager schemaManager;

    public EventStore(TimeSource wallClock, TickSource monotonicClock, StoreConfig config, SchemaManager schemaManager) {
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
        this.config = config;
        this.schemaManager = schemaManager;
    }

    // Opens the database, retrying every 50 ms while another connection holds its lock, until
    // config.lockTimeoutMs has passed on the monotonic clock.
    public SQLiteDatabase getDatabase() {
        long start = monotonicClock.getTime();
        while (true) {
            try {
                return schemaManager.getWritableDatabase();
            } catch (SQLiteDatabaseLockedException e) {
                if (monotonicClock.getTime() >= start + config.lockTimeoutMs) {
                    throw new IllegalStateException("Timed out while trying to open db.", e);
                }
                SystemClock.sleep(50);
            }
        }
    }

    // Reads the cursor with reader, then closes it.
    public static Object withCursor(Cursor cursor, CursorReaders reader) {
        try {
            return reader.read(cursor);
        } finally {
            cursor.close();
        }
    }

    // The wall-clock time before which target's backend asked not to be called (0 when unknown).
    public long getNextCallTime(TransportTarget target) {
        String extras = target.extras == null ? null : Base64.encodeToString(target.extras, Base64.NO_WRAP);
        String sql = "SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? AND priority = ? AND extras " + (extras == null ? "IS NULL" : "= ?");
        String[] args = extras == null ? new String[]{target.backendName, String.valueOf(target.priority)} : new String[]{target.backendName, String.valueOf(target.priority), extras};
        return (Long) withCursor(getDatabase().rawQuery(sql, args), CursorReaders.FIRST_LONG);
    }
}
