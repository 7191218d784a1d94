package unnamed;

import android.hardware.camera2.CameraCaptureSession;

/**
 * Owns one capture session: release closes it, and the close future completes then.
 */
public final class SessionController {
    public final CameraCaptureSession session;
    public final AbstractFutureTask closeFuture = new AbstractFutureTask() {
    };

    public SessionController(CameraCaptureSession session) {
        this.session = session;
    }

    public void release() {
        // A second release finds the session closed already.
        if (!closeFuture.isDone()) {
            session.close();
            closeFuture.set(null);
        }
    }

    public ListenableFuture getCloseFuture() {
        return closeFuture;
    }
}
