/*
 * Runs one of many unrelated background jobs, picked by an integer kind and fed through three
 * untyped slots that each branch casts to its own types. The jobs include delivering query
 * results, downloading and verifying an app update package, and forwarding camera session events.
 * Others schedule transport events, submit requests to executors, load an emoji font provider,
 * handle Firebase messages and start camera focus and metering. The last few serve draft storage
 * calls and turn a photo into a base64 JPEG. Branches that answer a platform method call send the
 * result or error back with runOnUiThread. The kind given at construction must match the objects
 * in the slots, or run() fails with a ClassCastException.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.media.ExifInterface;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Parcel;
import android.util.Base64;
import android.util.Log;
import android.util.Rational;
import android.view.Surface;

import com.google.firebase.messaging.FirebaseMessagingService;

import eu.zalrarel.moja.MainActivity;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

/**
 * Each instance holds one job: kind picks the branch in run(), and the three slots hold that
 * branch's inputs in a fixed order.
 */
public final class DownloadTask implements Runnable {
    /**
     * Values 0 to 15 have their own branch. Any other value reaches the default branch, which
     * reads the slots as dispatcher, delivery and map entry.
     */
    public final int kind;
    public final Object first, second, third;

    /**
     * General constructor. The caller must pass the kind whose branch expects these slot types.
     */
    public DownloadTask(final Object first, final Object second, final Object third, final int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * The logger argument is not stored. Branch 4 takes its logger from the scheduler when it
     * runs.
     */
    public DownloadTask(EventScheduler scheduler, TransportEvent transportEvent, Object logger, EventPayload payload) {
        kind = 4;
        this.first = scheduler;
        this.second = transportEvent;
        this.third = payload;
    }

    /**
     * Sets kind 5, which submits the request to the sink's executor and reports the outcome to the
     * callback.
     */
    public DownloadTask(TaskSink taskSink, Request request, FutureCallback callback) {
        kind = 5;
        this.first = taskSink;
        this.second = request;
        this.third = callback;
    }

    /**
     * Same slot layout as the TaskSink constructor, but kind 7 reads the executor from a FlowSink
     * instead.
     */
    public DownloadTask(FlowSink flowSink, Request request, FutureCallback callback) {
        kind = 7;
        this.first = flowSink;
        this.second = request;
        this.third = callback;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> {
                Throwable error = (Throwable) first;
                QueryCompletion completion = (QueryCompletion) second;
                List results = (List) third;
                // An error takes precedence, and the result list is ignored whenever one is
                // present.
                if (error != null) {
                    completion.listener.onError(error);
                } else {
                    completion.listener.onResults(results);
                }
            }
            case 1 -> {
                // Counts the bytes received so far. It is checked against the announced size while
                // reading and again after the stream ends.
                long downloaded = 0L;
                Map request = (Map) first;
                AppUpdater updater = (AppUpdater) second;
                MethodResult result = (MethodResult) third;
                try {
                    Object urlValue = request.get("url");
                    String url = urlValue instanceof String ? (String) urlValue : null;
                    // A missing url or one that is not a String stops the job before any file is
                    // touched.
                    if (url == null) {
                        throw new IllegalStateException("Brak adresu");
                    }
                    // Only the fixed update address is accepted
                    if (!url.equals("https://downloads.example/app/download.php")) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    Object shaValue = request.get("sha256");
                    String sha = shaValue instanceof String ? (String) shaValue : null;
                    // Lowercasing lets an uppercase hex value pass both the pattern and the later
                    // comparison. A missing value cannot match the 64-character pattern.
                    String expectedSha = (sha == null ? "" : sha).toLowerCase(Locale.ROOT);
                    Pattern pattern = Pattern.compile("[a-f0-9]{64}");
                    if (!pattern.matcher(expectedSha).matches()) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    Object sizeValue = request.get("size");
                    Number sizeNumber = sizeValue instanceof Number ? (Number) sizeValue : null;
                    long expectedSize = sizeNumber != null ? sizeNumber.longValue() : 0L;
                    // Accepts sizes from 1 to 83886080 bytes (80 × 1048576). Excluding zero also
                    // keeps the progress division below from dividing by zero.
                    if (1L > expectedSize || expectedSize >= 83886081L) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    Object codeValue = request.get("code");
                    Number codeNumber = codeValue instanceof Number ? (Number) codeValue : null;
                    // A missing code becomes 0. That value must still equal the archive's version
                    // code and exceed the installed one, or the package is rejected.
                    long versionCode = codeNumber != null ? codeNumber.longValue() : 0L;
                    File dir = new File(updater.activity.getCacheDir(), "shared");
                    dir.mkdirs();
                    File partial = new File(dir, "update-download.apk");
                    File target = new File(dir, "app-update.apk");
                    // Clears the previous result before deleting the files, so a failed run never
                    // leaves a reference to an unverified file.
                    updater.downloadedApk = null;
                    // Removes leftovers from an earlier attempt, so neither name holds stale
                    // bytes.
                    partial.delete();
                    target.delete();
                    try {
                        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
                        connection.setConnectTimeout(15000);
                        connection.setReadTimeout(25000);
                        // Redirects are not followed, so any 3xx reply fails the 200 check that
                        // follows.
                        connection.setInstanceFollowRedirects(false);
                        try {
                            if (connection.getResponseCode() != 200) {
                                throw new IllegalArgumentException("Serwer nie udostępnił aktualizacji.");
                            }
                            MessageDigest digest = MessageDigest.getInstance("SHA-256");
                            try (InputStream input = connection.getInputStream();
                                 FileOutputStream output = new FileOutputStream(partial)) {
                                // Reads in 64 KiB chunks. Each chunk goes to both the file and the
                                // digest, so the hash covers exactly the bytes written.
                                byte[] buffer = new byte[65536];
                                int lastProgress = -1;
                                int read;
                                while ((read = input.read(buffer)) >= 0) {
                                    downloaded += (long) read;
                                    // The size limit is checked before writing, so the partial
                                    // file never grows past the announced size.
                                    if (downloaded > expectedSize || downloaded > 83886080L) {
                                        throw new IllegalArgumentException("Nieprawidłowy rozmiar aktualizacji.");
                                    }
                                    output.write(buffer, 0, read);
                                    digest.update(buffer, 0, read);
                                    // The product cannot overflow because downloaded is at most 80
                                    // MiB here. For example, with a size of 1,000,000 the first
                                    // 65536 bytes give 6, which is at least -1 + 2, so 6 is
                                    // reported.
                                    int progress = (int) (100L * downloaded / expectedSize);
                                    // Report progress in steps of at least two percent
                                    if (progress >= lastProgress + 2) {
                                        updater.activity.runOnUiThread(new ProgressRunnable(updater, progress, 0));
                                        lastProgress = progress;
                                    }
                                }
                            }
                            // Catches a stream that ended early. The loop only catches streams
                            // that run too long.
                            if (downloaded != expectedSize) {
                                throw new IllegalArgumentException("Pobieranie jest niekompletne.");
                            }
                            // Joins the formatted digest bytes with no separator. The check below
                            // only passes if this text equals the expected lowercase 64-character
                            // value.
                            String actualSha = ArraysKt.joinToString(digest.digest(), "", "", "", -1, "...", new ByteFormatter(1));
                            Charset charset = Charsets.UTF_8;
                            // MessageDigest.isEqual compares both byte arrays in full rather than
                            // stopping at the first difference.
                            if (!MessageDigest.isEqual(actualSha.getBytes(charset), expectedSha.getBytes(charset))) {
                                throw new IllegalArgumentException("Plik nie przeszedł kontroli integralności.");
                            }
                        } finally {
                            // Closes the connection whether the hash check passed or threw.
                            connection.disconnect();
                        }
                        int sdk = Build.VERSION.SDK_INT;
                        // From API 28 the signing certificate info is requested, and on older
                        // versions the legacy signatures.
                        int flags = sdk >= 28 ? PackageManager.GET_SIGNING_CERTIFICATES
                                : PackageManager.GET_SIGNATURES;
                        PackageInfo archive = updater.activity.getPackageManager()
                                .getPackageArchiveInfo(partial.getPath(), flags);
                        if (archive == null) {
                            throw new IllegalStateException("Nieprawidłowy pakiet APK.");
                        }
                        PackageInfo installed = updater.activity.getPackageManager()
                                .getPackageInfo(updater.activity.getPackageName(), flags);
                        // Three conditions must all hold: the archive has this app's package name,
                        // its version equals the requested code, and that code is newer than the
                        // installed one. For example, installed 41, code 42 and archive 42 pass;
                        // code 41 fails.
                        if (Intrinsics.areEqual(archive.packageName, updater.activity.getPackageName())
                                && (sdk >= 28 ? archive.getLongVersionCode() : archive.versionCode) == versionCode
                                && versionCode > (sdk >= 28 ? installed.getLongVersionCode() : installed.versionCode)) {
                            Collection archiveSignatures = AppUpdater.signatureDigests(archive);
                            Set installedSignatures = AppUpdater.signatureDigests(installed);
                            // The archive's signer digests must be non-empty and equal the
                            // installed app's set, so an unsigned archive is rejected even if the
                            // installed set were empty.
                            if (archiveSignatures.isEmpty() || !archiveSignatures.equals(installedSignatures)) {
                                throw new IllegalArgumentException("Podpis aktualizacji różni się od zainstalowanej aplikacji.");
                            }
                            // The file gets its final name only after every check passes, so the
                            // target file exists only once the download is verified.
                            if (!partial.renameTo(target)) {
                                throw new IllegalArgumentException("Nie zapisano aktualizacji.");
                            }
                            updater.downloadedApk = target;
                            updater.activity.runOnUiThread(new SuccessRunnable(0, result));
                        } else {
                            throw new IllegalArgumentException("Pakiet dotyczy innej aplikacji lub wersji.");
                        }
                    } finally {
                        // Runs on every path. After a successful rename the partial path no longer
                        // exists, so this removes only rejected or broken downloads.
                        partial.delete();
                    }
                } catch (Exception e) {
                    // Every failure, including the validation exceptions above, goes to the method
                    // result on the UI thread.
                    updater.activity.runOnUiThread(new ExceptionRunnable(result, e, 0));
                } finally {
                    // Cleared on every exit from this branch, so a new download can start after
                    // both success and failure.
                    updater.downloadInProgress = false;
                }
            }
            case 2 -> {
                CaptureSessionCallbacks callbacks = (CaptureSessionCallbacks) first;
                CameraCaptureSession session = (CameraCaptureSession) second;
                Surface surface = (Surface) third;
                // Passes the prepared surface on to the wrapped callback unchanged.
                callbacks.delegate.onSurfacePrepared(session, surface);
            }
            case 3 -> {
                ArrayList items = (ArrayList) first;
                HandlerValue value = (HandlerValue) second;
                String key = (String) third;
                try {
                    Object match = null;
                    int size = items.size();
                    int index = 0;
                    // Linear search that stops at the first record whose key equals the given key.
                    // Duplicate keys after it are never reached.
                    while (index < size) {
                        Object item = items.get(index);
                        index++;
                        if (Intrinsics.areEqual(((ItemRecord) item).getKey(), key)) {
                            match = item;
                            break;
                        }
                    }
                    ItemRecord record = (ItemRecord) match;
                    // With no matching record, or a record without a handler, the value is dropped
                    // silently.
                    if (record != null) {
                        ForegroundHandler handler = record.getHandler();
                        if (handler != null) {
                            handler.update(value);
                        }
                    }
                } catch (IllegalArgumentException ignored) {
                }
            }
            case 4 -> {
                EventScheduler scheduler = (EventScheduler) first;
                TransportEvent event = (TransportEvent) second;
                String backendName = event.backendName;
                EventPayload payload = (EventPayload) third;
                Logger logger = scheduler.logger;
                try {
                    final TransportBackend backend = scheduler.backends.get(backendName);
                    // An event for an unregistered backend name is logged and dropped, not queued.
                    if (backend == null) {
                        String msg = "Transport backend '" + backendName
                                + "' is not registered";
                        logger.warning(msg);
                    } else {
                        // The backend transforms the payload first, and only the transformed
                        // payload is handed to the executor.
                        EventPayload transformedPayload =
                                backend.transform(payload);

                        scheduler.executor.execute(
                                new ScheduledEvent(scheduler, event, transformedPayload, 1)
                        );
                    }
                } catch (Exception ex) {
                    // Any exception during lookup, transform or hand-off is reduced to a warning
                    // with its message. Nothing is rethrown.
                    logger.warning(
                            "Error scheduling event " + ex.getMessage());
                }
            }
            case 5 -> {
                TaskSink taskSink = (TaskSink) first;
                Request request = (Request) second;
                try {

                    // onSuccess reports only that submission was accepted, not that the request
                    // has finished. A RuntimeException thrown by submit goes to onFailure.
                    taskSink.executor.submit(request);

                    ((FutureCallback) third).onSuccess(null);
                } catch (RuntimeException r) {
                    ((FutureCallback) third).onFailure(r);
                }
            }
            case 6 -> {
                TaskSink taskSink = (TaskSink) first;
                Runnable enabledRunnable = (Runnable) second;
                Runnable disabledRunnable = (Runnable) third;
                // The enabled flag is read when this task runs, not when it was created.
                if (taskSink.enabled) {
                    enabledRunnable.run();
                } else {
                    disabledRunnable.run();
                }
            }
            case 7 -> {
                FlowSink flowSink = (FlowSink) first;
                Request request = (Request) second;
                try {
                    // Follows the same submit-then-signal order as kind 5, but on the FlowSink's
                    // executor.
                    flowSink.executor.submit(request);
                    ((FutureCallback) third).onSuccess(null);
                } catch (RuntimeException r) {
                    ((FutureCallback) third).onFailure(r);
                }
            }
            case 8 -> {
                FlowSink flowSink = (FlowSink) first;
                Runnable enabledRunnable = (Runnable) second;
                Runnable disabledRunnable = (Runnable) third;
                // Reads the FlowSink's enabled flag when the task runs, the same way kind 6 does.
                if (flowSink.enabled) {
                    enabledRunnable.run();
                } else {
                    disabledRunnable.run();
                }
            }
            case 9 -> {
                AppRegistry registry = (AppRegistry) first;
                InitCallback callback = (InitCallback) second;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) third;
                try {
                    FontProviderResult found = FontLoader.
                            findProvider((Context) registry.context);
                    // A null lookup turns into an exception, so it takes the same failure path as
                    // any other error below.
                    if (found == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }

                    FontProvider provider = found.provider;
                    // The executor is set under the provider's monitor before load is called, so
                    // the provider holds it by the time loading starts.
                    synchronized (provider.monitor) {
                        provider.executor = executor;
                    }

                    provider.load(new ExecutorCallback(callback,
                                    executor)
                    );

                } catch (Throwable throwable) {
                    // Every failure is reported to the callback, and the executor is shut down
                    // because no load will use it.
                    callback.onFailure(throwable);
                    executor.shutdown();
                }
            }
            case 10 -> {
                FirebaseMessagingService firebaseMessagingService = (FirebaseMessagingService) first;
                Intent intent = (Intent) second;
                TaskCompletionHelper taskCompletionHelper = (TaskCompletionHelper) third;

                try {
                    firebaseMessagingService.b(intent);
                } finally {
                    // setResult(null) runs in finally, so it is called whether or not the service
                    // call throws.
                    taskCompletionHelper.setResult(null);
                }
            }
            case 11 ->
                    deliverMessage((RemoteMessage) first, (Context) second, (BroadcastReceiver.PendingResult) third);
            case 12 -> {
                FocusMeteringController controller = (FocusMeteringController) first;
                FutureCallback completer = (FutureCallback) second;
                MeteringRequest action = (MeteringRequest) third;
                // When the camera is inactive the request fails at once and no controller state is
                // changed.
                if (!controller.active) {
                    completer.onFailure(new CameraOperationException("Camera is not active."));
                } else {
                    Rect cropRegion = controller.cameraControl.cropInfo.impl.getCropRegion();
                    Rational aspectRatio;
                    // Uses the preview aspect ratio when one is set, or else the proportions of
                    // the current crop region.
                    if (controller.previewAspectRatio != null) {
                        aspectRatio = controller.previewAspectRatio;
                    } else {
                        Rect defaultCrop = controller.cameraControl.cropInfo.impl.getCropRegion();
                        aspectRatio = new Rational(defaultCrop.width(), defaultCrop.height());
                    }
                    List afPoints = action.afPoints;
                    // A camera that reports no maximum region count is treated as allowing 0
                    // regions.
                    Integer maxAf = controller.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
                    List afList = controller.convertMeteringPoints(afPoints, maxAf == null ? 0 : maxAf.intValue(), aspectRatio, cropRegion, 1);
                    List aePoints = action.aePoints;
                    Integer maxAe = controller.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
                    List aeList = controller.convertMeteringPoints(aePoints, maxAe == null ? 0 : maxAe.intValue(), aspectRatio, cropRegion, 2);
                    List awbPoints = action.awbPoints;
                    Integer maxAwb = controller.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);
                    List awbList = controller.convertMeteringPoints(awbPoints, maxAwb == null ? 0 : maxAwb.intValue(), aspectRatio, cropRegion, 4);
                    // The request fails only when all three lists are empty. Points unsupported in
                    // one category do not block the others.
                    if (afList.isEmpty() && aeList.isEmpty() && awbList.isEmpty()) {
                        completer.onFailure(new IllegalArgumentException("None of the specified AF/AE/AWB MeteringPoints is supported on this camera."));
                    } else {
                        CameraController cameraControl = controller.cameraControl;
                        FocusResultListener listener = controller.sessionListener;
                        cameraControl.resultListeners.set.remove(listener);
                        FutureCallback running = controller.runningCompleter;
                        // A focus run already in progress is failed with a cancellation message
                        // before the new completer replaces it.
                        if (running != null) {
                            running.onFailure(new CameraOperationException("Cancelled by another startFocusAndMetering()"));
                            controller.runningCompleter = null;
                        }
                        controller.cameraControl.resultListeners.set.remove(null);
                        Future autoCancel = controller.autoCancelFuture;
                        if (autoCancel != null) {
                            autoCancel.cancel(true);
                            controller.autoCancelFuture = null;
                        }
                        controller.runningCompleter = completer;
                        // Passing the shared empty array to toArray gives each list a typed
                        // MeteringRectangle array, and an empty list yields an empty one.
                        MeteringRectangle[] empty = FocusMeteringController.EMPTY_RECTANGLES;
                        MeteringRectangle[] afRects = (MeteringRectangle[]) afList.toArray(empty);
                        MeteringRectangle[] aeRects = (MeteringRectangle[]) aeList.toArray(empty);
                        MeteringRectangle[] awbRects = (MeteringRectangle[]) awbList.toArray(empty);
                        java.util.concurrent.ScheduledExecutorService scheduler = controller.scheduler;
                        FocusResultListener previousListener = controller.sessionListener;
                        cameraControl.resultListeners.set.remove(previousListener);
                        Future pendingAutoCancel = controller.autoCancelFuture;
                        if (pendingAutoCancel != null) {
                            pendingAutoCancel.cancel(true);
                            controller.autoCancelFuture = null;
                        }
                        // Cancels the earlier timeout, so only the new run's timeout can fire.
                        Future timeout = controller.timeoutFuture;
                        if (timeout != null) {
                            timeout.cancel(true);
                            controller.timeoutFuture = null;
                        }
                        controller.afRects = afRects;
                        controller.aeRects = aeRects;
                        controller.awbRects = awbRects;
                        long sessionUpdateId;
                        // With autofocus regions the run starts unfinished and sends an AF
                        // trigger. Without them focus counts as completed at once.
                        if (afRects.length > 0) {
                            controller.afTriggered = true;
                            controller.focusCompleted = false;
                            sessionUpdateId = cameraControl.nextSessionUpdateId();
                            if (controller.active) {
                                // Trigger autofocus with the supported AE mode
                                CaptureConfigBuilder builder = new CaptureConfigBuilder();
                                builder.templateType = controller.templateType;
                                builder.useRepeatingSurface = true;
                                ValueBuilder options = ValueBuilder.create();
                                options.insertOption(CaptureOptions.optionKey(CaptureRequest.CONTROL_AF_TRIGGER),
                                        CaptureRequest.CONTROL_AF_TRIGGER_START);
                                CaptureRequest.Key<Integer> aeModeKey = CaptureRequest.CONTROL_AE_MODE;
                                Integer aeMode = CameraController.getSupportedAeMode(controller.cameraControl.characteristics,
                                        CaptureRequest.CONTROL_AE_MODE_ON);
                                StoreMetadata priority = StoreMetadata.HIGH_PRIORITY_REQUIRED;
                                // The AE mode is stored with high priority next to the AF trigger
                                // in the same one-shot request.
                                options.insert(CaptureOptions.optionKey(aeModeKey), priority, aeMode);
                                builder.addImplementationOptions(new CaptureOptions(5, ImmutableStore.from(options)));
                                builder.addCameraCaptureCallback(new EmptyCaptureCallback());
                                controller.cameraControl.submitCaptureRequests(Collections.singletonList(builder.build()));
                            }
                        } else {
                            controller.afTriggered = false;
                            controller.focusCompleted = true;
                            sessionUpdateId = cameraControl.nextSessionUpdateId();
                        }
                        // Resets the focus result before the new listener starts watching capture
                        // results.
                        controller.focusResult = 0;
                        boolean afAutoMode = cameraControl.resolveAfMode(CaptureRequest.CONTROL_AF_MODE_AUTO)
                                == CaptureRequest.CONTROL_AF_MODE_AUTO;
                        // The new listener replaces the stored one. It gets the AF-auto flag and
                        // the update id taken above.
                        cameraControl.addResultListener(controller.sessionListener = new FocusResultListener(controller, afAutoMode, sessionUpdateId));
                        // Each run gets a new session id, and both scheduled runnables carry it.
                        long sessionId = controller.focusSessionId + 1L;
                        controller.focusSessionId = sessionId;
                        FocusTimeoutRunnable timeoutRunnable = new FocusTimeoutRunnable(controller, sessionId, 0);
                        TimeUnit unit = TimeUnit.MILLISECONDS;
                        // Schedules a fixed 5000 ms timeout for this session.
                        controller.timeoutFuture = scheduler.schedule(timeoutRunnable, 5000L, unit);
                        long autoCancelDuration = action.autoCancelDurationMs;
                        // Auto-cancel is scheduled only for a positive duration. Zero or a
                        // negative value leaves the run without it.
                        if (autoCancelDuration > 0L) {
                            controller.autoCancelFuture = scheduler.schedule(new FocusTimeoutRunnable(controller, sessionId, 1), autoCancelDuration, unit);
                        }
                    }
                }
            }
            case 13 -> runStorageRequest();
            case 14 -> compressAndSendPhoto();
            case 15 -> {
                RequestTracker tracker = (RequestTracker) first;
                MonitoredRequest request = (MonitoredRequest) second;
                RequestListener listener = (RequestListener) third;
                // Logs the finished request, then removes its listener from the tracker.
                Log.d("RequestMonitor", "RequestListener " + request + " done " + tracker);
                tracker.listeners.remove(listener);
            }
            default -> {
                EventDispatcher dispatcher = (EventDispatcher) first;
                EventDelivery delivery = (EventDelivery) second;
                Map.Entry entry = (Map.Entry) third;
                // Hands the delivery and entry to the dispatcher unchanged.
                dispatcher.dispatch(delivery, entry);
            }
        }
    }

    private void deliverMessage(RemoteMessage remoteMessage,
                                Context context,
                                BroadcastReceiver.PendingResult pendingResult) {
        Intent backgroundIntent;
        try {
            // Only messages with a notification payload go to the registry. Every message then
            // continues to the checks below.
            if (remoteMessage.getNotificationPayload() != null) {
                AppRegistry.getInstance().dispatchMessage(remoteMessage);
            }

            // When the network check returns false, the message is parceled into an intent for the
            // background service and handling ends here.
            if (!NetworkCheck.isOnline(context)) {
                backgroundIntent =
                        new Intent(context, FlutterFirebaseMessagingBackgroundService.class);
                Parcel parcel = Parcel.obtain();
                remoteMessage.writeToParcel(parcel, /*flags=*/ 0);
                backgroundIntent.putExtra("notification",
                        parcel.marshall());

                BaseBundle bundle = remoteMessage.bundle;
                // Prefers the original priority and falls back to the current one. Only the exact
                // value "high" marks the message as high priority.
                String originalPriority = bundle.getString("google.original_priority");
                if (originalPriority == null) {
                    originalPriority = bundle.getString("google.priority");
                }

                boolean isHighPriority = "high".equals(originalPriority);
                FlutterFirebaseMessagingBackgroundService.d(context, backgroundIntent, isHighPriority);
                return;
            }

            // Creates the shared foreground handler on first use and reuses it for later messages.
            if (ForegroundHandler.instance == null) {
                ForegroundHandler.instance = new ForegroundHandler();
            }
            ForegroundHandler.instance.handleMessage(remoteMessage);
        } finally {
            // Finishes the pending broadcast result on every path, including the early return and
            // any exception.
            pendingResult.finish();
        }
    }

    /**
     * Runs the storage operation named by the method call. The outcome, or any exception, goes
     * back to the result on the UI thread.
     */
    private final void runStorageRequest() {
        MethodCall call = (MethodCall) this.first;
        final MainActivity activity = (MainActivity) this.second;
        final MethodResult result = (MethodResult) this.third;
        try {
            Object outcome;
            // call.method holds the operation name. A name that is not listed reaches the default
            // and is reported as an error.
            switch (call.method) {
                case "pending":
                    outcome = activity.getDraftStore().loadOldestShare();
                    break;
                case "read":
                    DraftStore store = activity.getDraftStore();
                    String id = (String) call.argument("id");
                    // Missing arguments become empty strings before they reach the store.
                    if (id == null) id = "";
                    String filename = (String) call.argument("file");
                    if (filename == null) filename = "";
                    outcome = store.getShareFile(id, filename);
                    break;
                case "draft":
                    store = activity.getDraftStore();
                    id = (String) call.argument("id");
                    if (id == null) id = "";
                    Map draft = (Map) call.argument("draft");
                    // A missing draft is saved as an empty map, not rejected.
                    if (draft == null) draft = kotlin.collections.MapsKt.emptyMap();
                    store.saveDraft(id, draft);
                    outcome = null;
                    break;
                case "finish":
                    store = activity.getDraftStore();
                    id = (String) call.argument("id");
                    if (id == null) id = "";
                    // Deletes the share's directory while holding the store's lock, so the delete
                    // does not overlap other code that locks the store.
                    synchronized (store) {
                        kotlin.io.FilesKt.deleteRecursively(store.shareDir(id));
                    }
                    outcome = null;
                    break;
                case "clear":
                    store = activity.getDraftStore();
                    synchronized (store) {
                        // listFiles can return null, and then nothing is deleted. Each entry is
                        // deleted recursively, but the shares directory itself is kept.
                        File[] files = store.sharesDir.listFiles();
                        if (files != null) {
                            for (File entry : files) {
                                kotlin.io.FilesKt.deleteRecursively(entry);
                            }
                        }
                    }
                    outcome = null;
                    break;
                default:
                    throw new IllegalArgumentException("Nieznana operacja");
            }
            // Operations that only change files report null as their outcome.
            activity.runOnUiThread(new ResultRunnable(2, result, outcome));
        } catch (Exception e) {
            activity.runOnUiThread(new ExceptionRunnable(result, e, 1));
        }
    }

    /**
     * Decodes a photo at reduced size, applies its EXIF orientation, and sends it back as a JPEG
     * in base64. The source file is deleted whatever happens.
     */
    private final void compressAndSendPhoto() {
        File file = (File) this.first;
        final MainActivity activity = (MainActivity) this.second;
        final MethodResult callback = (MethodResult) this.third;
        try {
            int sampleSize = 1;
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // This first pass reads only the image dimensions, so no pixel memory is allocated.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);
            // Doubles the sample size until both sides fit within 2048. For example, 5000×3000
            // gives 2 (2500 still too wide), then 4 (1250×750), so the image is decoded at a
            // quarter of each side.
            while (bounds.outWidth / sampleSize > 2048 ||
                    bounds.outHeight / sampleSize > 2048) {
                sampleSize *= 2;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
            // A file that cannot be decoded becomes an error, not a null bitmap passed to later
            // steps.
            if (bitmap == null) {
                throw new IllegalStateException("Brak zdjęcia");
            }
            int orientation = new ExifInterface(file.getPath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.setRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.setRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.setRotate(270);
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    matrix.setScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    matrix.setScale(1, -1);
                    break;
                // Transpose is a 90° turn followed by a horizontal mirror. Transverse is the same
                // mirror after a 270° turn.
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    matrix.setRotate(90);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    matrix.setRotate(270);
                    matrix.postScale(-1, 1);
                    break;
            }
            // A normal or unknown orientation leaves the matrix as identity, so no copy is made.
            if (!matrix.isIdentity()) {
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
                // createBitmap may return the same bitmap, so the source is recycled only when a
                // new one was made.
                if (rotated != bitmap) {
                    bitmap.recycle();
                    bitmap = rotated;
                }
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, buf);
            bitmap.recycle();
            // The compressed JPEG at quality 85 may be at most 5242880 bytes (5 × 1048576).
            // Anything larger becomes an error.
            if (buf.size() > 5242880) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // The name uses the current time in milliseconds. The data is encoded without line
            // breaks.
            final Object result = kotlin.collections.MapsKt.mapOf(
                    new kotlin.Pair("name", "Zdjecie-" + System.currentTimeMillis() + ".jpg"),
                    new kotlin.Pair("data", Base64.encodeToString(buf.toByteArray(), Base64.NO_WRAP))
            );
            activity.runOnUiThread(new ResultRunnable(0, callback, result));
        } catch (Exception e) {
            // The error is reported without the exception's details.
            activity.runOnUiThread(new ErrorRunnable(callback, 1));
        } finally {
            // The source photo is deleted on success and failure alike.
            file.delete();
        }
    }
}
