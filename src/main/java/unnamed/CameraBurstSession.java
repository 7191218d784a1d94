/*
 * Passes repeating and burst capture requests straight on to the wrapped capture session. The
 * request or request list, the handler and the callback go through unchanged, and whatever int the
 * session returns is returned as is.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import java.util.List;

public final class CameraBurstSession extends CameraSessionBase {

    public CameraBurstSession(CameraCaptureSession captureSession, SessionHandlerParams params) {
        // The capture session goes to the base class, which holds the session object that each
        // method below calls.
        super(captureSession, params);
    }

    @Override
    public int setRepeatingBurst(List requests, CaptureHandler executor, CameraCaptureSession.CaptureCallback callback)
            throws CameraAccessException {
        // A CameraAccessException thrown by the session passes straight out to the caller; nothing
        // is caught here.
        return session.setRepeatingBurstRequests(requests, executor, callback);
    }

    @Override
    public int setRepeatingRequest(CaptureRequest request, CaptureHandler executor, CameraCaptureSession.CaptureCallback callback)
            throws CameraAccessException {
        return session.setSingleRepeatingRequest(request, executor, callback);
    }

    @Override
    public int captureBurst(List requests, CaptureHandler executor, CameraCaptureSession.CaptureCallback callback)
            throws CameraAccessException {
        return session.captureBurstRequests(requests, executor, callback);
    }
}
