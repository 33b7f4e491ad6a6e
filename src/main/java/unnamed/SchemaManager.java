/*
 * Creates and upgrades the SQLite event database by replaying SQL steps. A new database runs every
 * step from version 0 up to the requested version. An upgrade runs only the steps between the old
 * and new versions. Foreign keys are switched on for every connection so that the schema's
 * cascading deletes take effect.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;
import java.util.List;

// Opens the event database and builds its schema: STEPS.get(i) takes version i to i + 1.
public final class SchemaManager extends SQLiteOpenHelper {
    /**
     * There are four steps, so version can be at most 4; a higher one makes STEPS.get throw
     * IndexOutOfBoundsException. A schema change goes in as a new step at the end, because
     * existing databases have already run the earlier ones.
     */
    public static final List<String[]> STEPS = Arrays.asList(
            new String[]{
                    "CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, next_request_ms INTEGER NOT NULL)",
                    "CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL REFERENCES transport_contexts(_id) ON DELETE CASCADE, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL, payload BLOB NOT NULL, code INTEGER, num_attempts INTEGER NOT NULL)",
                    "CREATE INDEX events_context_id ON events(context_id)",
                    "CREATE UNIQUE INDEX contexts_backend_priority ON transport_contexts(backend_name, priority)"},
            new String[]{
                    "ALTER TABLE transport_contexts ADD COLUMN extras TEXT",
                    "DROP INDEX contexts_backend_priority",
                    "CREATE UNIQUE INDEX contexts_backend_priority_extras ON transport_contexts(backend_name, priority, extras)"},
            new String[]{"ALTER TABLE events ADD COLUMN payload_encoding TEXT"},
            new String[]{"CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL REFERENCES events(_id) ON DELETE CASCADE, name TEXT NOT NULL, value TEXT NOT NULL)"});

    public final int version;

    public SchemaManager(int version, Context context, String name) {
        super(context, name, null, version);
        this.version = version;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // SQLite leaves foreign keys off by default; without this, deleting a context or an event
        // would not cascade to its events or metadata.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Example: version 3 runs steps 0, 1 and 2, giving transport_contexts with extras and
        // events with payload_encoding, but no event_metadata table.
        onUpgrade(db, 0, version);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: an upgrade from 2 to 4 runs STEPS.get(2) and then STEPS.get(3). A downgrade
        // does not come here; SQLiteOpenHelper's default onDowngrade throws.
        for (int i = oldVersion; i < newVersion; i++) {
            for (String sql : STEPS.get(i)) {
                db.execSQL(sql);
            }
        }
    }
}
