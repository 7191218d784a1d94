package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A coroutine scope's job. It completes with an outcome once no child is running; until then the
 * outcome waits.
 */
public class ScopedCoroutine {
    public final AtomicInteger runningChildren = new AtomicInteger();
    public volatile Object state;
    public CompletedWithError failure;

    /** An outcome held while children still run. */
    static final class Waiting {
        final Object outcome;

        Waiting(Object outcome) {
            this.outcome = outcome;
        }
    }

    public void recordFailure(CompletedWithError failure) {
        this.failure = failure;
    }

    public Object tryComplete(Object outcome) {
        if (state != null && !(state instanceof Waiting)) {
            throw new IllegalStateException("Job " + this + " is already complete");
        }
        if (runningChildren.get() > 0) {
            state = new Waiting(outcome);
            return JobStates.WAITING;
        }
        state = outcome;
        return outcome;
    }

    public void afterUndispatchedCompletion() {
    }
}
