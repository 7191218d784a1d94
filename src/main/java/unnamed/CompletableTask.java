package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

/**
 * A task its owner completes once: with a result, an exception or a cancellation. Each success
 * listener runs once, on its own executor, when the task succeeds; each TaskListener runs once, on
 * its own executor, when the task completes, whatever the outcome.
 */
public final class CompletableTask implements ResultTask {
    public final Object lock = new Object();
    public final Listeners listeners = new Listeners();
    public boolean complete;
    public boolean canceled;
    public Object result;
    public Exception exception;

    @Override
    public void addOnSuccessListener(Executor executor, SuccessListener listener) {
        add(executor, listener);
    }

    @Override
    public void addListener(Executor executor, TaskListener listener) {
        add(executor, listener);
    }

    private void add(Executor executor, Object listener) {
        listeners.queue.add(new Object[] {executor, listener});
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }
        listeners.flush(this);
    }

    public void setResult(Object value) {
        if (!finish(value, null, false)) {
            ErrorUtils.fail("Task is already complete");
        }
    }

    public void setException(Exception exception) {
        if (!finish(null, exception, false)) {
            ErrorUtils.fail("Task is already complete");
        }
    }

    public boolean trySetResult(Object value) {
        return finish(value, null, false);
    }

    public boolean trySetCanceled() {
        return finish(null, null, true);
    }

    private boolean finish(Object value, Exception error, boolean cancel) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = error;
            canceled = cancel;
        }
        listeners.flush(this);
        return true;
    }

    /** Listeners waiting for the task; each is taken off once, when the task is complete. */
    public static final class Listeners {
        public final ConcurrentLinkedQueue<Object[]> queue = new ConcurrentLinkedQueue<>();

        public void flush(CompletableTask task) {
            Object[] entry;
            while ((entry = queue.poll()) != null) {
                Object listener = entry[1];
                // A TaskListener runs whatever the outcome; a failed or canceled task drops its
                // success listeners.
                if (listener instanceof TaskListener) {
                    ((Executor) entry[0]).execute(() -> ((TaskListener) listener).onComplete(task));
                } else if (task.exception == null && !task.canceled) {
                    ((Executor) entry[0]).execute(() -> ((SuccessListener) listener).onSuccess(task.result));
                }
            }
        }
    }
}
