/*
 * Wraps one CompletableTask that callers complete with a result or an exception. The constructor
 * that takes a CancelSignal registers a listener, run on the primary pool, that fires when the
 * token's task succeeds, as when cancel is called. trySetException marks the task complete under
 * its lock, returns false if it was already complete, and notifies listeners only after releasing
 * the lock.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Objects;

public final class TaskCompletionHelper {
    public final CompletableTask task = new CompletableTask();

    public TaskCompletionHelper(CancelSignal token) {
        CancelSignal cancelListener = new CancelSignal(this);
        ListenerAdapter adapter = new ListenerAdapter();
        adapter.listener = cancelListener;
        Objects.requireNonNull(token);
        token.task.addOnSuccessListener(SharedPools.primaryPool, adapter);
    }

    public final void setException(Exception exception) {
        task.setException(exception);
    }

    public final void setResult(Object value) {
        task.setResult(value);
    }

    public final boolean trySetException(Exception exception) {
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (task.lock) {
            if (task.complete) {
                return false;
            }
            task.complete = true;
            task.exception = exception;
        }
        task.listeners.flush(task);
        return true;
    }

    public final void trySetResult(Object value) {
        task.trySetResult(value);
    }

    public TaskCompletionHelper() {}
}
