package unnamed;

import android.hardware.camera2.CaptureResult;

import java.util.concurrent.Future;

/**
 * Watches capture results for one focus session, from the session update it was added for.
 */
public final class FocusResultListener {
    public final FocusMeteringController controller;
    public final boolean afAutoMode;
    public final long sessionUpdateId;

    public FocusResultListener(FocusMeteringController controller, boolean afAutoMode, long sessionUpdateId) {
        this.controller = controller;
        this.afAutoMode = afAutoMode;
        this.sessionUpdateId = sessionUpdateId;
    }

    /**
     * For results from its own session update on: with an AF trigger, FOCUSED_LOCKED completes the
     * running focus with true and NOT_FOCUSED_LOCKED with false; without one (focus already
     * complete), the first result completes it with false. Completing cancels the timeout and
     * removes this listener.
     */
    public void onCaptureResult(long updateId, int afState) {
        boolean focused = controller.afTriggered && afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED;
        if (updateId < sessionUpdateId || controller.afTriggered && !focused && afState != CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED) {
            return;
        }
        controller.cameraControl.resultListeners.set.remove(this);
        Future timeout = controller.timeoutFuture;
        if (timeout != null) {
            timeout.cancel(true);
            controller.timeoutFuture = null;
        }
        FutureCallback completer = controller.runningCompleter;
        controller.runningCompleter = null;
        if (completer != null) {
            completer.onSuccess(focused);
        }
    }
}
