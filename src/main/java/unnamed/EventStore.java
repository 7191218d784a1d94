/*
 * Keeps events waiting for upload in the events table and dropped-event counts in
 * log_event_dropped. Events are written with their backend name and the ordinal of their priority.
 * loadEvents reads them back by the same pair, in order of id.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/** Events waiting for upload, kept in the schema manager's database. */
public final class EventStore {
    public final EventSchemaManager schemaManager;
    public final StoreConfig config;

    public EventStore(EventSchemaManager schemaManager, StoreConfig config) {
        this.schemaManager = schemaManager;
        this.config = config;
    }

    public SQLiteDatabase getDatabase() {
        // SQLiteOpenHelper opens the database on the first call and returns the same open database
        // on later calls.
        return schemaManager.getWritableDatabase();
    }

    /** Loads at most limit events of the context's backend and priority, oldest first. */
    public ArrayList<PersistedEvent> loadEvents(SQLiteDatabase database, EventContext context, int limit) {
        ArrayList<PersistedEvent> events = new ArrayList<>();
        // Priority is matched by ordinal as text, so VERY_LOW becomes "1", the same way persist
        // writes it. Ordering by _id gives oldest first, and limit becomes the LIMIT clause.
        Cursor cursor = database.query("events", new String[]{"_id", "payload"}, "backend_name = ? AND priority = ?",
                new String[]{context.backendName, String.valueOf(context.priority.ordinal())}, null, null, "_id",
                String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                // The event_metadata table is not queried, so each loaded record starts with an
                // empty metadata map.
                events.add(new PersistedEvent(cursor.getLong(0), context, new EventRecord(cursor.getBlob(1), new HashMap<>())));
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        return events;
    }

    public void persist(TransportEvent event, EventPayload payload) {
        ContentValues values = new ContentValues();
        values.put("backend_name", event.backendName);
        // Stored as an ordinal, so reordering the EventPriority constants would change the meaning
        // of rows already stored.
        values.put("priority", event.priority.ordinal());
        values.put("payload", payload.data);
        getDatabase().insert("events", null, values);
    }

    public void recordLogEvent(long count, LogEventReason reason, String logSource) {
        ContentValues values = new ContentValues();
        values.put("log_source", logSource);
        // Stored by enum name, so renaming a LogEventReason constant changes the text later rows
        // carry.
        values.put("reason", reason.name());
        values.put("events_dropped_count", count);
        getDatabase().insert("log_event_dropped", null, values);
    }

    /** Formats ids as an SQL list, e.g. "(1,2,3)". */
    public static String toIdList(Iterable ids) {
        // An empty iterable yields "()", and a single id 5 yields "(5)".
        StringBuilder list = new StringBuilder("(");
        Iterator it = ids.iterator();
        while (it.hasNext()) {
            list.append(it.next());
            if (it.hasNext()) {
                list.append(',');
            }
        }
        return list.append(')').toString();
    }
}
