package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future completed once, with a value, a failure or a cancellation; listeners run on their
 * executors when it completes.
 */
public abstract class AbstractFutureTask implements FutureContract {
    private static final Object NULL = new Object();

    /** null while pending, then the value (NULL for null), a Failure or a CancelState. */
    public volatile Object state;
    private List<Object[]> listeners = new ArrayList<>();

    static final class Failure {
        final Throwable error;

        Failure(Throwable error) {
            this.error = error;
        }
    }

    public boolean set(Object value) {
        return complete(value == null ? NULL : value);
    }

    public boolean setException(Throwable error) {
        return complete(new Failure(error));
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        synchronized (this) {
            if (state != null) {
                return false;
            }
            state = new CancelState(mayInterruptIfRunning);
        }
        interruptRunner();
        finish();
        return true;
    }

    /** Called on a cancellation; a task that runs on a thread interrupts it here. */
    public void interruptRunner() {
    }

    /** Describes the pending work, or null. */
    public String describe() {
        return null;
    }

    private boolean complete(Object outcome) {
        synchronized (this) {
            if (state != null) {
                return false;
            }
            state = outcome;
        }
        finish();
        return true;
    }

    private void finish() {
        List<Object[]> pending;
        synchronized (this) {
            notifyAll();
            pending = listeners;
            listeners = null;
        }
        for (Object[] listener : pending) {
            ((Executor) listener[1]).execute((Runnable) listener[0]);
        }
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        synchronized (this) {
            if (listeners != null) {
                listeners.add(new Object[]{listener, executor});
                return;
            }
        }
        executor.execute(listener);
    }

    @Override
    public boolean isDone() {
        return state != null;
    }

    @Override
    public boolean isCancelled() {
        return state instanceof CancelState;
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        synchronized (this) {
            while (state == null) {
                wait();
            }
        }
        return outcome();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        synchronized (this) {
            while (state == null) {
                long left = deadline - System.nanoTime();
                if (left <= 0) {
                    throw new TimeoutException();
                }
                TimeUnit.NANOSECONDS.timedWait(this, left);
            }
        }
        return outcome();
    }

    private Object outcome() throws ExecutionException {
        Object current = state;
        if (current instanceof CancelState) {
            throw new CancellationException("Task was cancelled.");
        }
        if (current instanceof Failure) {
            throw new ExecutionException(((Failure) current).error);
        }
        return current == NULL ? null : current;
    }
}
