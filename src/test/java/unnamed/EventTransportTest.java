/*
 * Drives an SQLite-backed event store through helpers that insert rows directly, then checks batch
 * loading, deletion, dropped-event logging, scheduling, schema creation, app-info providers and
 * small dispatch helpers. Rows go straight into the events and event_metadata tables. Loads apply
 * an ImageSettingsUpdater function to the store's database, and raw SQL reads outcomes back. Each
 * test builds its own store under the same database name.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.*;
import java.util.logging.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventTransportTest {
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Store over schema version 1 in t.db; batch caps how many events one load returns.
     */
    EventStore store(int batch) {
        return new EventStore(new EventSchemaManager(1, context, "t.db"), new StoreConfig(batch));
    }

    /**
     * Inserts an event row with only its backend and priority ordinal set and returns the new row
     * id.
     */
    long add(EventStore store, EventPriority priority, String backend) {
        ContentValues v = new ContentValues();
        v.put("backend_name", backend);
        v.put("priority", priority.ordinal());
        return store.getDatabase().insert("events", null, v);
    }

    /**
     * Inserts one metadata row for an event; the same name may be inserted twice.
     */
    void meta(EventStore store, long id, String name, String value) {
        ContentValues v = new ContentValues();
        v.put("event_id", id);
        v.put("name", name);
        v.put("value", value);
        store.getDatabase().insert("event_metadata", null, v);
    }

    /**
     * Loads events for backend b at the given priority by applying variant 0 of the updater to the
     * database.
     */
    List<PersistedEvent> load(EventStore store, EventPriority priority) {
        EventContext request = new EventContext("b", priority, null);
        return (List<PersistedEvent>) new ImageSettingsUpdater(0, store, request).applyToDatabase(store.getDatabase());
    }

    List<Long> ids(List<PersistedEvent> events) {
        List<Long> ids = new ArrayList<>();
        for (PersistedEvent e : events) ids.add(e.id);
        return ids;
    }

    /**
     * Collects column 0 of each row as a string; try-with-resources closes the cursor.
     */
    List<String> rows(EventStore store, String sql) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = store.getDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) rows.add(c.getString(0));
        }
        return rows;
    }

    @Test
    public void loadsBatchWithMetadata() {
        EventStore store = store(10);
        long highest = add(store, EventPriority.HIGHEST, "b");
        long plain = add(store, EventPriority.DEFAULT, "b");
        add(store, EventPriority.DEFAULT, "other");
        meta(store, plain, "k", "v");
        meta(store, plain, "k", "v");
        meta(store, plain, "k2", "w");
        // Worked case: at DEFAULT, plain comes first and highest fills a remaining slot, the other
        // backend's row is left out, and the two k rows become one map key.
        List<PersistedEvent> events = load(store, EventPriority.DEFAULT);
        assertEquals(Arrays.asList(plain, highest), ids(events));
        assertEquals(Map.of("k", "v", "k2", "w"), events.get(0).event.metadata);
        assertEquals(EventPriority.DEFAULT, events.get(0).context.priority);
        assertTrue(events.get(1).event.metadata.isEmpty());
    }

    @Test
    public void topUpStopsAtBatchSize() {
        EventStore store = store(3);
        long plain = add(store, EventPriority.DEFAULT, "b");
        long low1 = add(store, EventPriority.VERY_LOW, "b");
        long low2 = add(store, EventPriority.VERY_LOW, "b");
        add(store, EventPriority.VERY_LOW, "b");
        add(store, EventPriority.HIGHEST, "b");
        // Batch 3: plain at the requested priority first, then the two oldest VERY_LOW rows; the
        // third VERY_LOW row and the HIGHEST row, inserted later, are cut off.
        assertEquals(Arrays.asList(plain, low1, low2), ids(load(store, EventPriority.DEFAULT)));
    }

    @Test
    public void deletesEventsById() {
        EventStore store = store(10);
        long a = add(store, EventPriority.DEFAULT, "b");
        long b = add(store, EventPriority.DEFAULT, "b");
        long c = add(store, EventPriority.DEFAULT, "b");
        meta(store, c, "secret", "of-n1");
        UploadRunner runner = new UploadRunner(store, store);
        // Variant 13 deletes the listed ids a and c and returns null.
        assertNull(new ImageSettingsUpdater(13, runner, Arrays.asList(a, c)).runDatabaseTask());
        assertEquals(List.of(String.valueOf(b)), rows(store, "SELECT _id FROM events"));
        long d = add(store, EventPriority.DEFAULT, "b");
        meta(store, d, "own", "n2");
        // Loading shows d with only its own metadata, so none of c's metadata rows are attached to
        // d's id.
        assertEquals(Map.of("own", "n2"), load(store, EventPriority.DEFAULT).get(1).event.metadata);
    }

    @Test
    public void emptyIdListDeletesNothing() {
        EventStore store = store(10);
        add(store, EventPriority.DEFAULT, "b");
        // An empty id list is accepted and leaves the row in place.
        assertNull(new ImageSettingsUpdater(13, new UploadRunner(store, store), List.of()).runDatabaseTask());
        assertEquals(1, rows(store, "SELECT _id FROM events").size());
    }

    @Test
    public void recordsInvalidPayloads() {
        EventStore store = store(10);
        HashMap<String, Integer> counts = new HashMap<>(Map.of("raw", 2));
        // With counts raw=2, one log_event_dropped row records source raw, reason INVALID_PAYLOD
        // and count 2.
        new ImageSettingsUpdater(0, new UploadRunner(null, store), counts).runDatabaseTask();
        assertEquals(List.of("raw|INVALID_PAYLOD|2"), rows(store,
                "SELECT log_source || '|' || reason || '|' || events_dropped_count FROM log_event_dropped"));
    }

    @Test
    public void schedulesOnlyRegisteredBackends() {
        EventStore store = store(10);
        List<Runnable> queued = new ArrayList<>();
        // The backend keeps the first payload byte and appends 9, so the stored payload proves it
        // passed through the backend.
        TransportBackend backend = p -> new EventPayload(new byte[]{p.data[0], 9});
        EventScheduler scheduler = new EventScheduler(Logger.getLogger("t"), Map.of("b", backend), queued::add, store);
        EventPayload payload = new EventPayload(new byte[]{1});
        // An event for an unregistered backend queues no work.
        new DownloadTask(scheduler, new TransportEvent("none", EventPriority.DEFAULT), null, payload).run();
        assertTrue(queued.isEmpty());
        new DownloadTask(scheduler, new TransportEvent("b", EventPriority.HIGHEST), null, payload).run();
        assertEquals(1, queued.size());
        // Running the queued work stores the transformed event, which a load at HIGHEST then
        // returns.
        queued.get(0).run();
        List<PersistedEvent> events = load(store, EventPriority.HIGHEST);
        assertArrayEquals(new byte[]{1, 9}, events.get(0).event.payload);
    }

    @Test
    public void buildsSchemaManagerFromProvider() {
        // The inner handler, variant 16 built with a context, is the provider for the outer one,
        // whose get returns the schema manager.
        PlatformViewChannelHandler handler = new PlatformViewChannelHandler(0, new PlatformViewChannelHandler(16, context));
        EventSchemaManager manager = (EventSchemaManager) handler.get();
        assertEquals("com.google.android.datatransport.events", manager.getDatabaseName());
        SQLiteDatabase db = manager.getWritableDatabase();
        assertEquals(EventSchemaManager.SCHEMA_VERSION, db.getVersion());
        // Opening the database for writing creates the three tables at the current schema version.
        assertEquals(3, DatabaseUtils.queryNumEntries(db, "sqlite_master",
                "name IN ('events', 'event_metadata', 'log_event_dropped')"));
    }

    /**
     * Creates a value through a factory named n around a VersionExtractor of the given variant and
     * returns its string.
     */
    String info(int variant, PropertyContainer container) {
        return ((VersionInfo) new ImageSettingsUpdater(0, "n", new VersionExtractor(variant)).create(container)).value;
    }

    @Test
    public void providesAppInfo() {
        PropertyContainer container = new PropertyContainer(null, Map.of(Context.class, context));
        context.getApplicationInfo().targetSdkVersion = 34;
        context.getApplicationInfo().minSdkVersion = 24;
        // Variants 19 and 20 report targetSdkVersion and minSdkVersion as strings.
        assertEquals("34", info(19, container));
        assertEquals("24", info(20, container));
        assertEquals("", info(21, container));
        // Variant 21 gives an empty string with no device-type feature; with both watch and
        // automotive declared it reports watch.
        shadowOf(context.getPackageManager()).setSystemFeature("android.hardware.type.watch", true);
        shadowOf(context.getPackageManager()).setSystemFeature("android.hardware.type.automotive", true);
        assertEquals("watch", info(21, container));
        assertEquals("", info(22, container));
        // Variant 22 gives the installer name with the space and slash replaced by underscores,
        // and an empty string when none is set.
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "my store/x");
        assertEquals("my_store_x", info(22, container));
        ComponentSpec spec = new ComponentSpec(c -> c.get(Context.class));
        // Variant 2 passes the container to the ComponentSpec's factory and returns what it makes.
        assertSame(context, new ImageSettingsUpdater(2, "trace", spec).create(container));
    }

    @Test
    public void dispatchesRemovesAndForwards() {
        List<Object> seen = new ArrayList<>();
        EventDelivery delivery = new EventDelivery();
        java.util.function.Consumer<EventDelivery> handler = seen::add;
        // Dispatching hands the delivery to the handler taken from the map entry.
        new DownloadTask(new EventDispatcher(), delivery, Map.entry(handler, (Object) "exec"), 99).run();
        assertEquals(List.of(delivery), seen);

        MethodCall call = new MethodCall("get", new HashMap<>(Map.of("a", 1, "b", 2)));
        TaskHandle task = new TaskHandle() {};
        // then removes key a from the call's arguments and returns the task it was given.
        assertSame(task, new ImageSettingsUpdater(0, call, "a").then(task));
        assertEquals(Map.of("b", 2), call.arguments);

        ItemForwarder next = seen::add;
        QueuedItem queued = new QueuedItem();
        DeferredItem deferred = new DeferredItem();
        // Both forwarders pass their item to next, so seen grows in call order.
        new ImageSettingsUpdater(7, queued, next).forward(deferred);
        new ImageSettingsUpdater(0, deferred, next).forward(queued);
        assertEquals(List.of(delivery, queued, deferred), seen);
    }
}
