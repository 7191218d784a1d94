package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import java.util.List;

/**
 * A camera2 capture session before API 28, which takes a Handler instead of an executor: callbacks
 * run on the handler kept in the params. Each call returns the session's capture sequence id.
 */
public class CameraSessionBase {
    public final CameraCaptureSession session;
    public final SessionHandlerParams params;

    public CameraSessionBase(CameraCaptureSession session, SessionHandlerParams params) {
        this.session = session;
        this.params = params;
    }

    public int setRepeatingBurst(List requests, CaptureHandler executor, CameraCaptureSession.CaptureCallback callback)
            throws CameraAccessException {
        return session.setRepeatingBurst(requests, callback, params.handler);
    }

    public int setRepeatingRequest(CaptureRequest request, CaptureHandler executor, CameraCaptureSession.CaptureCallback callback)
            throws CameraAccessException {
        return session.setRepeatingRequest(request, callback, params.handler);
    }

    public int captureBurst(List requests, CaptureHandler executor, CameraCaptureSession.CaptureCallback callback)
            throws CameraAccessException {
        return session.captureBurst(requests, callback, params.handler);
    }
}
