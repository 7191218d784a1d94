/*
 * Bundles many small callbacks into one class: each instance holds a kind number and two untyped
 * objects, and every callback method casts first and second to the types that method expects.
 * apply, forward, create and runDatabaseTask branch on kind, while the other methods each serve a
 * single use. The callbacks cover camera renderer format switching, capture session surface
 * checks, event store loading and cleanup, badge and notification method calls, component creation
 * with tracing or version info, and messaging task completion. A caller must pair kind with
 * matching objects, since a mismatched object fails with a ClassCastException when the method
 * runs.
 */
package unnamed;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.os.Trace;

import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.FirebaseMessagingService;

import eu.zalrarel.moja.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shared callback implementation; {@code kind} selects the behaviour where one
 * callback method serves more than one variant.
 */
public final class ImageSettingsUpdater implements AsyncTransform, InstanceFactory, DatabaseFunction, MethodHandler, ItemForwarder, TaskListener, GuardedWork, CompleterResolver, TaskContinuation {

    /**
     * Selects the branch in the methods that switch on it; a value no case matches falls through
     * to the default branch.
     */
    public final int kind;
    /**
     * Its type depends on which callback runs; see the casts at the top of each method.
     */
    public final Object first;
    public final Object second;

    public ImageSettingsUpdater(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public void onTransformUpdate(FrameTransform transform) {
        RendererHolder holder = (RendererHolder) this.first;
        PendingSurfaceRequest request = (PendingSurfaceRequest) this.second;
        FrameFormat format = FrameFormat.DEFAULT;
        // YUV input is only used for ten-bit content with a camera transform
        if (request.dynamicRange.isTenBit() && transform.hasCameraTransform) {
            format = FrameFormat.YUV;
        }
        GlFrameRenderer renderer = holder.renderer;
        // The renderer must be initialized, and this must run on its GL thread, before its format
        // may change.
        GlChecks.checkInitialized(renderer.initialized, true);
        GlChecks.checkGlThread(renderer.glThread);
        // The program is rebuilt only when the format actually changes, so repeated updates with
        // the same format do nothing.
        if (renderer.inputFormat != format) {
            renderer.inputFormat = format;
            renderer.useProgram(renderer.outputs);
        }
    }

    @Override
    public ListenableFuture apply(Object input) {
        switch (this.kind) {
            case 0: {
                SessionController sessionController = (SessionController) this.first;
                ManagedSurface managedSurface = (ManagedSurface) this.second;
                // The controller is released and the surface closed first; the returned future is
                // the controller's own close future, not a new one.
                sessionController.release();
                managedSurface.close();
                return sessionController.getCloseFuture();
            }
            default: {
                CaptureSessionBase sessionBase = (CaptureSessionBase) this.first;
                ArrayList configuredSurfaces = (ArrayList) this.second;
                List results = (List) input;
                DebugLog.debug(
                        "SyncCaptureSessionBase",
                        "[" + sessionBase + "] getSurface done with results: " + results);
                // An empty result list gives a ReadyFuture holding an IllegalArgumentException
                // instead of the results.
                if (results.isEmpty()) {
                    return new ReadyFuture(1, new IllegalArgumentException("Unable to open capture session without surfaces"));
                }

                // A null result means its surface was closed. The exception names the configured
                // surface at the same index, so results must keep the order of
                // configuredSurfaces. Only the first null is reported.
                if(results.contains(null)){
                    SurfaceClosedException closedSurface = new SurfaceClosedException("Surface closed",
                            (ManagedSurface)configuredSurfaces.get(results.indexOf(null)));
                    return new ReadyFuture(1, closedSurface);
                }

                // With no closed surfaces, the result list is passed on unchanged in an immediate
                // future.
                return FutureValues.immediate(results);
            }
        }
    }

    @Override
    public Object applyToDatabase(Object input) {
        EventStore eventStore = (EventStore) this.first;
        EventContext request = (EventContext) this.second;

        SQLiteDatabase database = (SQLiteDatabase) input;

        StoreConfig config = eventStore.config;
        // Loads events for the requested priority first, capped at the batch size from the store
        // config.
        ArrayList<PersistedEvent> result = eventStore.loadEvents(database, request, config.loadBatchSize);
        EventPriority[] priorities = EventPriority.values();
        int length = priorities.length;

        for(int index = 0; index < length; ++index) {
            EventPriority priority = priorities[index];
            if (priority != request.priority) {
                // Each other priority, taken in enum order, may only fill the room left in the
                // batch. For example, a batch size of 100 with 70 events loaded allows at most 30
                // more, and the loop stops once no room is left.
                int maxEvents = config.loadBatchSize - result.size();
                if (maxEvents <= 0) {
                    break;
                }

                // The sub-request keeps the backend name and extras but swaps in this priority.
                EventContextBuilder builder = EventContext.builder();
                builder.setBackendName(request.backendName);
                if (priority == null) {
                    Failures.reportNull("Null priority");
                    return null;
                } else {
                    builder.priority = priority;
                    builder.extras = request.extras;
                    EventContext smallerRequest = builder.build();
                    ArrayList<PersistedEvent> partial = eventStore.loadEvents(database, smallerRequest, maxEvents);
                    result.addAll(partial);
                }
            }
        }

        HashMap<Long, Set<ValuePair>> metadataMap = new HashMap<>();
        // Builds a comma-separated id list, for example event_id IN (4,7,9), so that one query
        // fetches the metadata of every loaded event.
        StringBuilder ids = new StringBuilder("event_id IN (");

        for(int i = 0; i < result.size(); ++i) {
            ids.append(result.get(i).id);
            if (i < result.size() - 1) {
                ids.append(',');
            }
        }

        ids.append(')');
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, ids.toString(), null, null, null, null);

        // The cursor is closed in finally, so it is released even if reading a row throws.
        try {
            while(cursor.moveToNext()) {
                long id = cursor.getLong(0);
                // Groups metadata rows by event id, creating each event's set when its first row
                // arrives.
                Set<ValuePair> allEventMetadata = metadataMap.get(id);
                if (allEventMetadata == null) {
                    allEventMetadata = new HashSet<>();
                    metadataMap.put(id, allEventMetadata);
                }

                allEventMetadata.add(new ValuePair(cursor.getString(1),
                        cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }

        // Walks the events with a list iterator so each enriched event replaces the original at
        // the same position, keeping the load order.
        ListIterator it = result.listIterator();

        while(it.hasNext()) {
            PersistedEvent persistedEvent = (PersistedEvent)it.next();
            long id = persistedEvent.id;
            // Events with no metadata rows are left exactly as loaded.
            if (!metadataMap.containsKey(id)) {
                continue;
            }

            PropertyContainer metadataBuilder = persistedEvent.event.toBuilder();
            Set<ValuePair> extra = metadataMap.get(id);
            Iterator<ValuePair> metadataIterator = extra.iterator();

            while(metadataIterator.hasNext()) {
                ValuePair metadata = metadataIterator.next();
                metadataBuilder.addMetadata(metadata.name,
                        metadata.value);
            }

            EventContext eventContext = persistedEvent.context;
            EventRecord event = metadataBuilder.build();
            // The replacement keeps the original id and context; only the event record gains the
            // metadata entries.
            PersistedEvent newEvent = new PersistedEvent(id, eventContext, event);
            it.set(newEvent);
        }

        return result;

    }

    @Override
    public Object attachCompleter(FutureCallback completer) {
        // Stores the completer in the shared reference so code holding the same reference can
        // reach it later. It returns a label built from the request's hash code.
        PendingSurfaceRequest request = (PendingSurfaceRequest) this.first;
        AtomicReference<FutureCallback> completerRef = (AtomicReference<FutureCallback>) this.second;
        completerRef.set(completer);
        return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")";

    }

    @Override
    public Object then(TaskHandle task) {

        MethodCall call = (MethodCall) this.first;
        String argumentName = (String)this.second;
        // Removes the named argument while holding the call's lock, then passes the task on
        // unchanged.
        synchronized (call){
            ((Map)call.arguments).remove(argumentName);
            return task;
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {

        MainActivity activity = (MainActivity) this.first;
        NotificationManager notificationManager = (NotificationManager) this.second;
        String method = call.method;
        // A badge call sets the badge count from the count argument and treats a missing count as
        // 0. A count of 0 also cancels every notification the app has shown through this manager.
        if (method.equals("badge")){
            Integer count = (Integer) call.argument("count");
            activity.badgeCount = (count != null) ? count : 0;
            if (activity.badgeCount == 0){
                notificationManager.cancelAll();
            }
            result.success(null);
        }else if (method.equals("show")){
            // On API 33 and later, without the notification permission nothing is posted, yet the
            // call below still reports success.
            if (Build.VERSION.SDK_INT >= 33
                    && activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED){
                ;
            }else{
                boolean isChatTarget;
                int id;
                String body,title;
                String target,idString;
                Intent intent;
                PendingIntent pendingIntent;

                // Clear top combined with single top makes a tap bring back an existing activity
                // instead of stacking a new one.
                intent = new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                target = (String) call.argument("target");
                // A missing target defaults to messages and reaches the activity as an intent
                // extra.
                if (target == null){
                    target = "messages";
                }
                intent.putExtra("selena_target", target);
                idString = (String) call.argument("id");
                if (idString == null){
                    idString = UUID.randomUUID().toString();
                }
                // The notification id and the PendingIntent request code both come from the id
                // string's hash. Repeating an id therefore replaces the earlier notification and,
                // through FLAG_UPDATE_CURRENT, the earlier intent extras. Without an id, a random
                // UUID gives a new notification each time.
                id = idString.hashCode();
                pendingIntent = PendingIntent.getActivity(activity, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                Notification.Builder notificationBuilder;
                // API 26 and later build through ChannelBuilders; older versions use the plain
                // constructor.
                if (Build.VERSION.SDK_INT >= 26){
                    notificationBuilder = ChannelBuilders.create(activity);
                }else{
                    notificationBuilder = new Notification.Builder(activity);
                }

                // A missing title or body falls back to a fixed text, and the body also fills the
                // expanded big text style. The badge count is shown as the notification number.
                // Visibility is public only when public_content is exactly Boolean.TRUE; anything
                // else, including null, keeps it private.
                Notification notification = notificationBuilder.setSmallIcon(2131165299)
                        .setContentTitle((title = (String) call.argument("title")) != null ? title : "LUMINA")
                        .setContentText((body = (String) call.argument("body")) != null ? body : "Masz now\u0105 wiadomo\u015b\u0107.")
                        .setStyle(new Notification.BigTextStyle().bigText((body = (String) call.argument("body"))
                                != null ? body : "Masz now\u0105 wiadomo\u015b\u0107."))
                        .setNumber(activity.badgeCount)
                        .setVisibility(Intrinsics.areEqual(call.argument("public_content"), Boolean.TRUE)
                                ? Notification.VISIBILITY_PUBLIC: Notification.VISIBILITY_PRIVATE)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .build();

                String avatarUrl = (String) call.argument("avatar_url");
                String avatarUrlPrefix = "https://portal.example/profile_photo14.php?";

                // Only a chat target whose avatar URL starts with the fixed prefix goes to
                // AvatarNotificationTask on the activity's executor. That task receives the
                // builder rather than the built notification. Every other case posts the
                // notification at once under a fixed tag.
                if (avatarUrl != null &&
                        avatarUrl.startsWith(avatarUrlPrefix)){
                    // Re-reads the raw argument, so a missing target counts as empty and is never
                    // a chat target.
                    String rawTarget = (String) call.argument("target");
                    if (rawTarget == null){
                        rawTarget = "";
                    }
                    isChatTarget = rawTarget.startsWith("chat:");
                    if (isChatTarget){
                        activity.executor.execute(new AvatarNotificationTask(avatarUrl, notificationBuilder,
                                notificationManager, id));
                    }else{
                        notificationManager.notify("moja_selena_chat", id, notification);
                    }
                }else{
                    notificationManager.notify("moja_selena_chat", id, notification);
                }
            }
                result.success(null);
        }else{
            // Any other method name is reported as not implemented.
            result.notImplemented();
        }
    }

    @Override
    public void forward(ForwardedItem item) {
        // Both branches pass the stored item to the stored forwarder and ignore the item given to
        // this method. Kind 7 expects a queued item; every other kind expects a deferred one.
        switch (this.kind) {
            case 7: {
                QueuedItem queuedItem = (QueuedItem) this.first;
                ItemForwarder next = (ItemForwarder) this.second;
                next.forward(queuedItem);
                break;
            }
            default: {
                DeferredItem deferredItem = (DeferredItem) this.first;
                ItemForwarder next = (ItemForwarder) this.second;
                next.forward(deferredItem);
            }
        }
    }

    @Override
    public Object create(PropertyContainer container) {
        // Both variants use first as a name: the trace section name for kind 2, and the key of the
        // returned VersionInfo otherwise.
        String name = (String) this.first;

        switch (this.kind) {
            case 2: {
                ComponentSpec component = (ComponentSpec) this.second;
                try {
                    // The trace section ends in finally, so it closes even if the factory throws.
                    Trace.beginSection(name);
                    return component.factory.create(container);
                } finally {
                    Trace.endSection();
                }
            }
            default: {
                VersionExtractor extractor = (VersionExtractor) this.second;
                Context context = (Context) container.get(Context.class);
                // Stays empty when the application info, a matching device feature or an installer
                // is missing.
                String value = "";
                // Variant 19 reports the target SDK and 20 the minimum SDK. Variant 21 reports the
                // device type. Any other variant reports the installer package name after it is
                // run through FirebaseCommonRegistrar.
                switch (extractor.variant) {
                    case 19: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null) {
                            value = String.valueOf(applicationInfo.targetSdkVersion);
                        }
                        break;
                    }
                    case 20: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null) {
                            value = String.valueOf(applicationInfo.minSdkVersion);
                        }
                        break;
                    }
                    case 21:
                        // Checks run in the order television, watch, automotive, then embedded,
                        // and the first match wins. For example, a device reporting both
                        // television and watch gives tv.
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            value = "tv";
                            break;
                        }
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            value = "watch";
                            break;
                        }
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            value = "auto";
                            break;
                        }
                        // The embedded feature is only checked on API 26 and later.
                        if (Build.VERSION.SDK_INT >= 26
                                && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            value = "embedded";
                        }
                        break;
                    default: {
                        String installerPackageName = context.getPackageManager()
                                .getInstallerPackageName(context.getPackageName());
                        if (installerPackageName != null) {
                            value = FirebaseCommonRegistrar.a(installerPackageName);
                        }
                        break;
                    }
                }
                return new VersionInfo(name, value);
            }
        }
    }

    @Override
    public void onComplete(TaskHandle task) {

        FirebaseMessagingService service = (FirebaseMessagingService) this.first;
        Intent intent = (Intent) this.second;
        // Once the task completes, the stored intent is handed to the stored service.
        service.a(intent);
    }

    @Override
    public Object runDatabaseTask() {

        UploadRunner runner = (UploadRunner) this.first;
        switch (this.kind) {
            // Kind 13 deletes the given event ids in one statement, and skips the database
            // entirely when there are no ids.
            case 13: {
                Iterable eventIds = (Iterable) this.second;
                EventStore eventStore = runner.eventStore;

                if (eventIds.iterator().hasNext()) {
                    String sql = "DELETE FROM events WHERE _id in ".concat(EventStore.toIdList(eventIds));
                    SQLiteDatabase db = eventStore.getDatabase();
                    SQLiteStatement statement = db.compileStatement(sql);
                    statement.execute();
                }

                return null;
            }
            default: {
                // Every other kind records each log source's event count in the metrics store
                // under the INVALID_PAYLOD reason, and returns null once all entries are done.
                HashMap countsByLogSource = (HashMap) this.second;
                Iterator entryIterator = countsByLogSource.entrySet().iterator();
                while (true) {
                    if (!entryIterator.hasNext()) {
                        return null;
                    }

                    Map.Entry entry = (Map.Entry) entryIterator.next();
                    String logSource = (String) entry.getKey();
                    Integer eventCount = (Integer) entry.getValue();
                    EventStore metricsStore = runner.metricsStore;
                    metricsStore.recordLogEvent(eventCount, LogEventReason.INVALID_PAYLOD, logSource);
                }
            }
        }
    }
}
