package unnamed;

import android.hardware.camera2.CameraCaptureSession;

/**
 * Passes a capture session's state events on to the callback it wraps.
 */
public final class CaptureSessionCallbacks {
    public final CameraCaptureSession.StateCallback delegate;

    public CaptureSessionCallbacks(CameraCaptureSession.StateCallback delegate) {
        this.delegate = delegate;
    }
}
