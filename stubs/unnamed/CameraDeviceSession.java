// Stands in for the camera device and its open capture session, which can't run here. It records
// what the code asks of them: each session call (name and arguments) and each capture request
// handed to the camera. Capture calls return the next sequence id.
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.OutputConfiguration;
import android.os.Handler;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

public class CameraDeviceSession extends CameraCaptureSession {
    public final List calls = new ArrayList();
    public final List submitted = new ArrayList();

    public void submitCaptureRequests(List requests) {
        submitted.addAll(requests);
    }

    private int record(Object... call) {
        calls.add(Arrays.asList(call));
        return calls.size();
    }

    /**
     * getDevice gives null in this stub, unlike Android, where it returns the camera device the
     * session was created for.
     */
    @Override public CameraDevice getDevice() { return null; }
    @Override public void prepare(Surface surface) { record("prepare", surface); }
    @Override public void prepare(int maxCount, Surface surface) { record("prepare", maxCount, surface); }
    @Override public void tearDown(Surface surface) { record("tearDown", surface); }
    @Override public void finalizeOutputConfigurations(List<OutputConfiguration> configs) { record("finalizeOutputConfigurations", configs); }
    /**
     * Here no request reaches a camera and the callback is never called; the returned sequence id
     * is just the count of recorded calls, so every recorded call, even close, moves it on.
     */
    @Override public int capture(CaptureRequest request, CaptureCallback callback, Handler handler) { return record("capture", request, callback, handler); }
    @Override public int captureBurst(List<CaptureRequest> requests, CaptureCallback callback, Handler handler) { return record("captureBurst", requests, callback, handler); }
    @Override public int captureBurstRequests(List<CaptureRequest> requests, Executor executor, CaptureCallback callback) { return record("captureBurstRequests", requests, executor, callback); }
    @Override public int setRepeatingRequest(CaptureRequest request, CaptureCallback callback, Handler handler) { return record("setRepeatingRequest", request, callback, handler); }
    @Override public int setSingleRepeatingRequest(CaptureRequest request, Executor executor, CaptureCallback callback) { return record("setSingleRepeatingRequest", request, executor, callback); }
    @Override public int setRepeatingBurst(List<CaptureRequest> requests, CaptureCallback callback, Handler handler) { return record("setRepeatingBurst", requests, callback, handler); }
    @Override public int setRepeatingBurstRequests(List<CaptureRequest> requests, Executor executor, CaptureCallback callback) { return record("setRepeatingBurstRequests", requests, executor, callback); }
    @Override public void stopRepeating() { record("stopRepeating"); }
    @Override public void abortCaptures() { record("abortCaptures"); }
    @Override public boolean isReprocessable() { return false; }
    @Override public Surface getInputSurface() { return null; }
    @Override public void close() { record("close"); }
}
