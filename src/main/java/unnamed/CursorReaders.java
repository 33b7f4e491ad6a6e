package unnamed;

import android.database.Cursor;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

// Functions that turn a query's rows into a value.
public interface CursorReaders {
    // Rows of (_id, backend_name, priority, extras in Base64) become a list of TransportTargets.
    CursorReaders TRANSPORT_CONTEXTS = cursor -> {
        List<TransportTarget> targets = new ArrayList<>();
        while (cursor.moveToNext()) {
            String extras = cursor.getString(3);
            targets.add(new TransportTarget(cursor.getString(1), cursor.getInt(2), extras == null ? null : Base64.decode(extras, Base64.DEFAULT)));
        }
        return targets;
    };

    // The first column of the first row as a Long; 0 when there is no row.
    CursorReaders FIRST_LONG = cursor -> cursor.moveToNext() ? cursor.getLong(0) : 0L;

    Object read(Cursor cursor);
}
