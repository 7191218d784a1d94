package unnamed;

import java.util.concurrent.RunnableFuture;
import java.util.concurrent.locks.LockSupport;

/**
 * Future whose work is held in a FutureRunner; the reference is dropped after running or
 * interrupting.
 */
public final class InterruptibleFutureTask extends AbstractFutureTask implements RunnableFuture, FutureContract {
    public volatile FutureRunner runner;

    @Override
    public String describe() {
        FutureRunner task = this.runner;
        if (task != null) {
            return "task=[" + task.toString() + "]";
        }
        return super.describe();
    }

    @Override
    public void interruptRunner() {
        Object currentState = this.state;
        FutureRunner task;
        // Only a cancellation that requested interruption, while a runner exists, reaches the
        // thread.
        if (currentState instanceof CancelState && ((CancelState) currentState).interrupted && (task = this.runner) != null) {
            RunnerSentinel parked = FutureRunner.PARKED;
            RunnerSentinel finished = FutureRunner.DONE;
            Runnable runner = (Runnable) task.get();
            if (runner instanceof Thread) {
                InterruptHandle waiter = new InterruptHandle(task);
                InterruptHandle.setThread(waiter, Thread.currentThread());
                // Swapping in the handle first means only one caller interrupts, and only if that
                // thread still owns the runner.
                if (task.compareAndSet(runner, waiter)) {
                    boolean caught = false;
                    try {
                        ((Thread) runner).interrupt();
                    } catch (Throwable error) {
                        // On both paths the runner is marked done, and a thread that parked
                        // meanwhile is unparked so it cannot stay blocked.
                        if (task.getAndSet(finished) == parked) {
                            caught = true;
                        }
                        if (caught) {
                            LockSupport.unpark((Thread) runner);
                        }
                        throw error;
                    }
                    if (task.getAndSet(finished) == parked) {
                        caught = true;
                    }
                    if (caught) {
                        LockSupport.unpark((Thread) runner);
                    }
                }
            }
        }
        // Always cleared so the task and its thread are not retained after completion.
        this.runner = null;
    }

    @Override
    public void run() {
        FutureRunner task = this.runner;
        if (task != null) {
            task.run();
        }
        // Cleared even when run was already cleared or never set.
        this.runner = null;
    }
}
