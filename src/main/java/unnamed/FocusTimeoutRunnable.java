package unnamed;

/**
 * Runs for the focus session it was scheduled for, and does nothing once a newer one started.
 * Kind 0 is the timeout: the running request completes unfocused (false). Kind 1 is the
 * auto-cancel: the regions are cleared and the running request fails as cancelled.
 */
public final class FocusTimeoutRunnable implements Runnable {
    public final FocusMeteringController controller;
    public final long sessionId;
    public final int kind;

    public FocusTimeoutRunnable(FocusMeteringController controller, long sessionId, int kind) {
        this.controller = controller;
        this.sessionId = sessionId;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (sessionId != controller.focusSessionId) {
            return;
        }
        FutureCallback completer = controller.runningCompleter;
        controller.runningCompleter = null;
        if (kind == 0) {
            controller.timeoutFuture = null;
            if (completer != null) {
                completer.onSuccess(Boolean.FALSE);
            }
            return;
        }
        controller.autoCancelFuture = null;
        controller.cameraControl.resultListeners.set.remove(controller.sessionListener);
        controller.afRects = FocusMeteringController.EMPTY_RECTANGLES;
        controller.aeRects = FocusMeteringController.EMPTY_RECTANGLES;
        controller.awbRects = FocusMeteringController.EMPTY_RECTANGLES;
        controller.cameraControl.nextSessionUpdateId();
        if (completer != null) {
            completer.onFailure(new CameraOperationException("Cancelled by cancelFocusAndMetering()"));
        }
    }
}
