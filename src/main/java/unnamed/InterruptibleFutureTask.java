/*
 * A future task whose work is held by a FutureRunner in a volatile field. The run method delegates
 * to the runner and then drops it. On cancellation with interruption, interruptRunner takes over
 * the runner's owner slot, interrupts the thread that owns it, and then marks the runner DONE. If
 * the run side had parked in the meantime, it is unparked.
 */
package unnamed;

import java.util.concurrent.RunnableFuture;
import java.util.concurrent.locks.LockSupport;

public final class InterruptibleFutureTask extends AbstractFutureTask implements RunnableFuture, FutureContract {
    public volatile FutureRunner runner;

    @Override
    public String describe() {
        // The field is read once into a local because another thread may clear it concurrently.
        FutureRunner runner = this.runner;
        if (runner != null) {
            return "task=[" + runner.toString() + "]";
        }
        return super.describe();
    }

    @Override
    public void interruptRunner() {
        Object currentState = this.state;
        FutureRunner runner;
        // The interrupt is attempted only for a cancellation that asked for interruption, and only
        // while a runner is still attached.
        if (currentState instanceof CancelState && ((CancelState) currentState).interrupted && (runner = this.runner) != null) {
            Runnable owner = runner.get();
            if (owner instanceof Thread) {
                // The handle records the interrupting thread and takes the owner's place in the
                // runner, so the run side can see that an interrupt is in progress.
                InterruptHandle waiter = new InterruptHandle(runner);
                InterruptHandle.setThread(waiter, Thread.currentThread());
                // If the compare-and-set fails, the owner changed concurrently, and no interrupt
                // is sent.
                if (runner.compareAndSet(owner, waiter)) {
                    boolean wasParked = false;
                    try {
                        ((Thread) owner).interrupt();
                    } catch (Throwable error) {
                        // Even when interrupt throws, the runner is marked DONE and a parked owner
                        // is woken before the error propagates.
                        if (runner.getAndSet(FutureRunner.DONE) == FutureRunner.PARKED) {
                            wasParked = true;
                        }
                        if (wasParked) {
                            LockSupport.unpark((Thread) owner);
                        }
                        throw error;
                    }
                    if (runner.getAndSet(FutureRunner.DONE) == FutureRunner.PARKED) {
                        wasParked = true;
                    }
                    if (wasParked) {
                        LockSupport.unpark((Thread) owner);
                    }
                }
            }
        }
        // The runner is cleared on every path, releasing it once cancellation handling ends.
        this.runner = null;
    }

    @Override
    public void run() {
        FutureRunner runner = this.runner;
        if (runner != null) {
            runner.run();
        }
        // The runner is cleared after the work finishes, so describe falls back to the base
        // description.
        this.runner = null;
    }
}
