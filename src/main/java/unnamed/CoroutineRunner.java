/*
 * Runs a suspend block directly on the caller's thread, with the given coroutine as its
 * continuation, and turns the block's outcome into the value the caller gets. A suspension marker
 * from the block, or a WAITING state from the coroutine, is returned as COROUTINE_SUSPENDED. In
 * every other case the coroutine is completed and its unboxed value is returned or its error is
 * thrown.
 */
package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.TypeIntrinsics;

public abstract class CoroutineRunner {
    public static final Object executeCoroutine(ScopedCoroutine coroutine, ScopedCoroutine receiver, SuspendBlock block) {
        try {
            Object outcome;
            try {
                // Lets the catch clause for the checked failure type compile.
                if (false) {
                    throw (DispatchFailure) null;
                }
                // Checks that block is a two-argument function before it is invoked with receiver
                // and coroutine.
                TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2);
                outcome = block.invoke(receiver, coroutine);
            } catch (DispatchFailure dispatchFailure) {
                Throwable error = dispatchFailure.failure;
                coroutine.recordFailure(new CompletedWithError(error, false));
                throw error;
            } catch (Throwable error) {
                outcome = new CompletedWithError(error, false);
            }

            Object suspended;
            if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
            } else {
                Object state = coroutine.tryComplete(outcome);
                if (state == JobStates.WAITING) {
                    suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                } else {
                    // Runs only when completion finished here, before the value is returned or the
                    // error is thrown.
                    coroutine.afterUndispatchedCompletion();
                    if (state instanceof CompletedWithError) {
                        throw ((CompletedWithError) state).error;
                    }
                    suspended = JobStates.unbox(state);
                }
            }
            return suspended;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The generic cast is unchecked, so the original Throwable is thrown as it is, checked or not,
     * without wrapping.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
