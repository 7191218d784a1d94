package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;

/**
 * Runs a task's work once and completes the task with its outcome. It holds the thread that runs
 * it, so that a cancel can interrupt that thread; PARKED and DONE take its place.
 */
public final class FutureRunner extends AtomicReference<Runnable> implements Runnable {
    public static final RunnerSentinel PARKED = new RunnerSentinel();
    public static final RunnerSentinel DONE = new RunnerSentinel();

    public final AbstractFutureTask task;
    public final Callable work;

    public FutureRunner(AbstractFutureTask task, Callable work) {
        this.task = task;
        this.work = work;
    }

    @Override
    public void run() {
        Thread current = Thread.currentThread();
        if (!compareAndSet(null, current)) {
            return;
        }
        boolean run = !task.isDone();
        Object result = null;
        Throwable error = null;
        try {
            if (run) {
                result = work.call();
            }
        } catch (Throwable thrown) {
            error = thrown;
        } finally {
            // An interrupt under way finishes before the outcome is set, and does not leak.
            if (!compareAndSet(current, DONE)) {
                Runnable state;
                while ((state = get()) != DONE) {
                    if (state instanceof InterruptHandle) {
                        compareAndSet(state, PARKED);
                    } else if (state == PARKED) {
                        LockSupport.park(this);
                    }
                }
                Thread.interrupted();
            }
            if (run) {
                if (error == null) {
                    task.set(result);
                } else {
                    task.setException(error);
                }
            }
        }
    }

    @Override
    public String toString() {
        return work.toString();
    }
}
