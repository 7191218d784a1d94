/*
 * Exercises camera focus and metering, capture session wrappers, surface delivery, renderer format
 * switching and small adapters under Robolectric. Most tests build a FocusMeteringController over
 * a 4000x3000 crop and a recording CameraDeviceSession, run a start request through DownloadTask,
 * then read the submitted requests, the registered result listeners and the scheduled futures.
 * Capture results are fed back by hand through onCaptureResult, so the test alone decides when a
 * pending request completes. The shared scheduler and surface are released after each test.
 */
package unnamed;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static android.hardware.camera2.CameraCharacteristics.*;
import static org.junit.Assert.*;

import android.graphics.*;
import android.hardware.camera2.*;
import android.hardware.camera2.params.MeteringRectangle;
import android.media.Image;
import android.os.Handler;
import android.os.Looper;
import android.util.Rational;
import android.view.Surface;

import androidx.core.util.Consumer;

import java.nio.ByteBuffer;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CameraCaptureTest {
    /**
     * Keeps the last success value or failure so a test can see how a request ended; both stay
     * null while the request is still pending.
     */
    static class Completer implements FutureCallback {
        Object value;
        Throwable error;
        public void onSuccess(Object v) { value = v; }
        public void onFailure(Throwable e) { error = e; }
    }

    /**
     * Single-thread scheduler that holds the focus timeout and auto-cancel futures; shutdownNow in
     * stop drops any that are still pending.
     */
    final ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);
    /**
     * Shared by every controller built in one test, so submitted and calls collect the requests of
     * all starts in that test.
     */
    final CameraDeviceSession camera = new CameraDeviceSession();
    final Surface surface = new Surface(new SurfaceTexture(0));

    @After
    public void stop() {
        scheduler.shutdownNow();
        surface.release();
    }

    /**
     * Builds a controller whose characteristics allow one AF region, one AE region and three AE
     * modes, over a fixed 4000x3000 crop; active decides whether a start is accepted.
     */
    FocusMeteringController focus(boolean active) {
        CameraCharacteristics cc = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics s = Shadow.extract(cc);
        s.set(CONTROL_MAX_REGIONS_AF, 1);
        s.set(CONTROL_MAX_REGIONS_AE, 1);
        s.set(CONTROL_AE_AVAILABLE_MODES, new int[]{0, 1, 2});
        FocusMeteringController c = new FocusMeteringController(new CameraController(cc, () -> new Rect(0, 0, 4000, 3000), camera), scheduler);
        c.active = active;
        return c;
    }

    /**
     * Runs a start synchronously with no AWB points; the returned Completer is filled either
     * during run or later, when a matching result arrives.
     */
    Completer start(FocusMeteringController c, List af, List ae, long autoCancel) {
        Completer done = new Completer();
        new DownloadTask(c, done, new MeteringRequest(af, ae, emptyList(), autoCancel), 12).run();
        return done;
    }

    @Test
    public void focusAndMeteringStartsSession() {
        FocusMeteringController c = focus(true);
        c.previewAspectRatio = new Rational(16, 9);
        // Worked numbers: a 16:9 preview across the full 4000 width shows 2250 of the 3000 rows,
        // offset by 375, so (0.5, 0) maps to (2000, 375); a 600x450 box, 15% of each crop side,
        // centred there spans 1700..2300 by 150..600.
        Completer done = start(c, asList(new PointF(0.5f, 0f), new PointF(0.2f, 0.2f)), emptyList(), 3000);
        // at most 1 AF region; mapped from the 16:9 preview into the 4:3 crop
        assertEquals(asList(new MeteringRectangle(new Rect(1700, 150, 2300, 600), 1000)), asList(c.afRects));
        // Index 0 holds the region update and index 1 the request carrying the AF trigger and AE
        // mode asserted next.
        CaptureSettings request = (CaptureSettings) camera.submitted.get(1);
        assertEquals(1, request.options.getValue(CaptureOptions.optionKey(CaptureRequest.CONTROL_AF_TRIGGER)));
        assertEquals(1, request.options.getValue(CaptureOptions.optionKey(CaptureRequest.CONTROL_AE_MODE)));
        assertEquals(1L, ((FocusResultListener) c.cameraControl.resultListeners.set.iterator().next()).sessionUpdateId);
        assertEquals(1L, c.focusSessionId);
        // The timeout is 5000 ms and auto-cancel uses the requested 3000 ms; the 500 ms delta
        // absorbs the time between scheduling and reading getDelay.
        assertEquals(5000, ((ScheduledFuture) c.timeoutFuture).getDelay(TimeUnit.MILLISECONDS), 500);
        assertEquals(3000, ((ScheduledFuture) c.autoCancelFuture).getDelay(TimeUnit.MILLISECONDS), 500);
        assertNull(done.error);
    }

    @Test
    public void focusFailsAndCancels() {
        // An inactive controller rejects the start with a message and submits no request.
        Completer inactive = start(focus(false), asList(new PointF(0.5f, 0.5f)), emptyList(), 0);
        assertEquals("Camera is not active.", inactive.error.getMessage());
        FocusMeteringController c = focus(true);
        // (1.5, 0.5) lies outside the unit square, so no region can be built and the start fails
        // with IllegalArgumentException.
        Completer none = start(c, asList(new PointF(1.5f, 0.5f)), emptyList(), 0);
        assertTrue(none.error instanceof IllegalArgumentException);
        Completer first = start(c, asList(new PointF(0.5f, 0.5f)), emptyList(), 0);
        Future timeout = c.timeoutFuture;
        // Starting while the first session is pending fails the first with a cancellation message
        // and cancels its timeout future.
        Completer second = start(c, emptyList(), asList(new PointF(0f, 0f)), 0);
        assertEquals("Cancelled by another startFocusAndMetering()", first.error.getMessage());
        assertTrue(timeout.isCancelled());
        assertNull(second.error);
        // AE only: its update, no AF trigger; its first result ends it unfocused
        assertEquals(3, camera.submitted.size());
        assertTrue(c.focusCompleted);
        // Worked numbers: with no preview aspect ratio set, (0, 0) in the full crop gets a 600x450
        // box from (-300, -225) to (300, 225), clipped to the crop as 0..300 by 0..225.
        assertEquals(new Rect(0, 0, 300, 225), c.aeRects[0].getRect());
        // Only the second session's result listener remains registered once the first session has
        // been cancelled.
        assertEquals(1, c.cameraControl.resultListeners.set.size());
        // Id 2 is the second session's update id, one above the first session's.
        c.cameraControl.onCaptureResult(2, CaptureResult.CONTROL_AF_STATE_INACTIVE);
        assertEquals(false, second.value);
    }

    @Test
    public void focusRegionsSentAndEndedByResults() {
        FocusMeteringController c = focus(true);
        Completer done = start(c, asList(new PointF(0.5f, 0.5f)), emptyList(), 0);
        // The region update carries the controller's own afRects array and leaves AE regions unset
        // when no AE points were given.
        CaptureSettings update = (CaptureSettings) camera.submitted.get(0);
        assertSame(c.afRects, update.options.getValue(CaptureOptions.optionKey(CaptureRequest.CONTROL_AF_REGIONS)));
        assertFalse(update.options.contains(CaptureOptions.optionKey(CaptureRequest.CONTROL_AE_REGIONS)));
        // The update is tagged with its session update id, the value the result listener matches
        // incoming results against.
        long id = (Long) update.tags.entries.get(CameraController.SESSION_UPDATE_ID_TAG);
        Future timeout = c.timeoutFuture;
        // A scanning state is not terminal, so the request stays pending.
        c.cameraControl.onCaptureResult(id, CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN);
        assertNull(done.value);
        // A locked state is terminal: the session completes as focused and its timeout and
        // listener are cleared.
        c.cameraControl.onCaptureResult(id, CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED);
        assertEquals(true, done.value);
        assertTrue(timeout.isCancelled());
        assertTrue(c.cameraControl.resultListeners.set.isEmpty());
        Completer next = start(c, asList(new PointF(0.5f, 0.5f)), emptyList(), 0);
        // a result from the older update changes nothing
        c.cameraControl.onCaptureResult(id, CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED);
        assertNull(next.value);
        // The new session's update id is one higher; NOT_FOCUSED_LOCKED on that id completes it
        // with false.
        c.cameraControl.onCaptureResult(id + 1, CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED);
        assertEquals(false, next.value);
    }

    @Test
    public void sessionSurfacesResolvedOrClosed() throws Exception {
        // Both managed surfaces wrap the same Surface; their list order pairs them with positions
        // in the lists later passed to apply.
        ManagedSurface a = new ManagedSurface(surface), b = new ManagedSurface(surface);
        ImageSettingsUpdater u = new ImageSettingsUpdater(1, new CaptureSessionBase(), new ArrayList(asList(a, b)));
        assertEquals(asList(surface, surface), u.apply(asList(surface, surface)).get());
        // An empty list fails with IllegalArgumentException; a null entry fails with
        // SurfaceClosedException naming the managed surface at that position, here b at index 1.
        assertTrue(assertThrows(ExecutionException.class, u.apply(emptyList())::get).getCause() instanceof IllegalArgumentException);
        Throwable closed = assertThrows(ExecutionException.class, u.apply(asList(surface, null))::get).getCause();
        assertSame(b, ((SurfaceClosedException) closed).surface);
    }

    @Test
    public void sessionReleasedWithSurface() {
        ManagedSurface m = new ManagedSurface(surface);
        // apply(null) closes the managed surface and the camera session and returns a future that
        // is already done.
        ListenableFuture closed = new ImageSettingsUpdater(0, new SessionController(camera), m).apply(null);
        assertTrue(closed.isDone());
        assertTrue(m.closed);
        assertEquals(asList("close"), camera.calls.get(0));
    }

    @Test
    public void sessionByApiLevelAndPreparedSurface() throws Exception {
        Handler handler = new Handler(Looper.getMainLooper());
        // Built from a camera and a handler, the delegate is a CameraSessionBase that forwards
        // burst captures to captureBurstRequests with the same arguments and returns 1.
        CameraSessionBase session = (CameraSessionBase) new PlatformViewChannelHandler(camera, handler).delegate;
        CaptureHandler executor = new CaptureHandler(handler);
        assertEquals(1, session.captureBurst(emptyList(), executor, null));
        assertEquals(asList("captureBurstRequests", emptyList(), executor, null), camera.calls.get(0));
        Surface[] prepared = new Surface[1];
        CameraCaptureSession.StateCallback state = new CameraCaptureSession.StateCallback() {
            public void onConfigured(CameraCaptureSession s) {}
            public void onConfigureFailed(CameraCaptureSession s) {}
            public void onSurfacePrepared(CameraCaptureSession s, Surface f) { prepared[0] = f; }
        };
        // The task forwards onSurfacePrepared to the wrapped StateCallback with the same surface.
        new DownloadTask(new CaptureSessionCallbacks(state), camera, surface, 2).run();
        assertSame(surface, prepared[0]);
    }

    @Test
    public void surfaceDeliveredWithCode() {
        ArrayList<SurfaceResult> got = new ArrayList<>();
        Consumer<SurfaceResult> add = got::add;
        // Variants 0, 1 and 2 report result codes 2, 3 and 4; only the third is checked for
        // carrying the surface.
        for (int variant = 0; variant < 3; variant++) new SurfaceDeliveryTask(add, surface, variant).run();
        for (int i = 0; i < 3; i++) assertEquals(i + 2, got.get(i).resultCode);
        assertSame(surface, got.get(2).surface);
    }

    @Test
    public void frameFormatSwitchedOnlyOnChange() {
        GlFrameRenderer r = new GlFrameRenderer();
        // Marking the renderer initialized and bound to the current thread lets onTransformUpdate
        // pass its thread check.
        r.initialized = true;
        r.glThread = Thread.currentThread();
        ImageSettingsUpdater u = new ImageSettingsUpdater(0, new RendererHolder(r), new PendingSurfaceRequest(new PendingSurfaceRequest.DynamicRange(10)));
        // Two equal transforms switch the program only once, to YUV, and the later false one
        // switches it back to DEFAULT, giving two switches in all.
        u.onTransformUpdate(new FrameTransform(true));
        u.onTransformUpdate(new FrameTransform(true));
        u.onTransformUpdate(new FrameTransform(false));
        assertEquals(asList(FrameFormat.YUV, FrameFormat.DEFAULT), r.programSwitches);
        r.glThread = new Thread();
        // From any thread other than the bound one, the update throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> u.onTransformUpdate(new FrameTransform(true)));
    }

    @Test
    public void recreationCompleterKept() {
        AtomicReference ref = new AtomicReference();
        PendingSurfaceRequest request = new PendingSurfaceRequest(null);
        Completer completer = new Completer();
        // attachCompleter stores the completer in the reference and returns a debug tag built from
        // the request's hash code.
        Object tag = new ImageSettingsUpdater(0, request, ref).attachCompleter(completer);
        assertSame(completer, ref.get());
        assertEquals("SurfaceRequest-surface-recreation(" + request.hashCode() + ")", tag);
    }

    @Test
    public void planesRead() {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        // The adapter returns the row stride, pixel stride and buffer of the wrapped plane
        // unchanged.
        PlaneSource plane = new PlatformViewChannelHandler(0, new Image.Plane() {
            public int getRowStride() { return 4; }
            public int getPixelStride() { return 2; }
            public ByteBuffer getBuffer() { return buffer; }
        });
        assertEquals(4, plane.getRowStride());
        assertEquals(2, plane.getPixelStride());
        assertSame(buffer, plane.getBuffer());
    }

    @Test
    public void observerErrorLogged() {
        ArrayList got = new ArrayList();
        // accept passes values to the consumer; onError does not, it only logs the throwable under
        // ObserverToConsumerAdapter.
        ValueObserver observer = new PlatformViewChannelHandler(0, (Consumer) got::add);
        observer.accept("v");
        RuntimeException error = new RuntimeException();
        observer.onError(error);
        assertEquals(asList("v"), got);
        assertSame(error, ShadowLog.getLogsForTag("ObserverToConsumerAdapter").get(0).throwable);
    }
}
