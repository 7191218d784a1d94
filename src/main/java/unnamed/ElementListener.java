/*
 * Runs when one input future of a FuturesCombiner finishes and stores its value at its own index
 * in the combiner's shared results list. The listener whose countdown reaches zero hands a copy of
 * the results to the callback. A cancellation, execution failure or runtime exception affects the
 * combiner only when failFast is set, but an Error always goes to the callback.
 */
package unnamed;

import com.google.common.util.concurrent.Uninterruptibles;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/** Puts one input's result into its slot of a FuturesCombiner and completes it after the last. */
public final class ElementListener implements Runnable {
    public final FuturesCombiner combiner;
    public final int index;
    public final ListenableFuture future;

    public ElementListener(FuturesCombiner combiner, int index, ListenableFuture future) {
        this.combiner = combiner;
        this.index = index;
        this.future = future;
    }

    @Override
    public void run() {
        ArrayList results = combiner.results;
        // Stops once the combiner is done or CleanupTask has cleared the results.
        if (combiner.isDone() || results == null) {
            return;
        }
        try {
            results.set(index, Uninterruptibles.getUninterruptibly(future));
        } catch (CancellationException e) {
            if (combiner.failFast) {
                combiner.cancel(false);
            }
        } catch (ExecutionException e) {
            if (combiner.failFast) {
                combiner.callback.onFailure(e.getCause());
            }
        } catch (RuntimeException e) {
            if (combiner.failFast) {
                combiner.callback.onFailure(e);
            }
        } catch (Error e) {
            combiner.callback.onFailure(e);
        } finally {
            // Counts down in finally, so failed inputs count too. The copy keeps the delivered
            // list intact when the results are later set to null.
            if (combiner.remaining.decrementAndGet() == 0 && combiner.results != null) {
                combiner.callback.onSuccess(new ArrayList(combiner.results));
            }
        }
    }
}
