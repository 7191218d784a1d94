package unnamed;

/**
 * A cancellation signal. Made with no argument it is the source: its task succeeds when
 * cancellation is requested. Made for a TaskCompletionHelper it is the listener that cancels that
 * helper's task.
 */
public final class CancelSignal {
    public final CompletableTask task;
    public final TaskCompletionHelper helper;

    public CancelSignal() {
        this.task = new CompletableTask();
        this.helper = null;
    }

    public CancelSignal(TaskCompletionHelper helper) {
        this.task = null;
        this.helper = helper;
    }

    public void onCanceled() {
        helper.task.trySetCanceled();
    }
}
