/*
 * The aggregate is a settable future built around a handler that holds this combiner, and it
 * supplies isDone, isCancelled, both get forms and listener registration. The constructor gives
 * results one null slot per input, then attaches to each input an element listener that carries
 * the input's position. get() first blocks on the inputs one by one and only then reads the
 * aggregate. cancel reaches every input before it cancels the aggregate.
 */
package unnamed;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

// Combines a list of futures into one future of their results.
public final class FuturesCombiner implements ListenableFuture {
    /**
     * Set to the number of inputs when the combiner is built.
     */
    public final AtomicInteger remaining;
    public final SettableFuture aggregate;
    public FutureCallback callback;
    /**
     * When true, the first failing input stops get() from waiting on the rest of the inputs.
     */
    public final boolean failFast;
    public ArrayList futures;
    /**
     * The null fill below ensures every index from 0 to size - 1 exists before any listener is
     * attached.
     */
    public ArrayList results;

    public FuturesCombiner(ArrayList futures, boolean allMustSucceed, TaskExecutor platformExecutor) {
        this.futures = futures;
        this.results = new ArrayList(futures.size());
        this.failFast = allMustSucceed;
        this.remaining = new AtomicInteger(futures.size());
        this.aggregate = FutureFactory.create(new PlatformViewChannelHandler(17, this));
        // With a direct executor, the cleanup task runs on whichever thread completes the
        // aggregate.
        addListener(new CleanupTask(5, this), MoreExecutors.directExecutor());
        // With no inputs there is nothing to wait for, so success is reported at once with a copy
        // of the empty results list.
        if (this.futures.isEmpty()) {
            callback.onSuccess(new ArrayList(results));
            return;
        }
        int index = 0;
        while (index < this.futures.size()) {
            this.results.add(null);
            index++;
        }
        ArrayList futureList = this.futures;
        int position = 0;
        while (position < futureList.size()) {
            ListenableFuture future = (ListenableFuture) futureList.get(position);
            // Each listener is given its own index, so results can line up with inputs whatever
            // order the futures finish in.
            future.addListener(new ElementListener(this, position, future), platformExecutor);
            position++;
        }
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        this.aggregate.future.addListener(listener, executor);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Every input is cancelled first, then the aggregate; the returned flag comes from the
        // aggregate alone.
        ArrayList inputs = this.futures;
        if (inputs != null) {
            int size = inputs.size();
            int i = 0;
            while (i < size) {
                ListenableFuture future = (ListenableFuture) inputs.get(i);
                i++;
                future.cancel(mayInterruptIfRunning);
            }
        }
        return this.aggregate.cancel(mayInterruptIfRunning);
    }

    @Override
    public Object get() {
        try {
            ArrayList inputs = this.futures;
            // If the aggregate is already done, the input loop is skipped and the aggregate's
            // value is returned directly.
            if (inputs != null && !isDone()) {
                int size = inputs.size();
                int i = 0;
                waitLoop:
                while (i < size) {
                    ListenableFuture future = (ListenableFuture) inputs.get(i);
                    i++;
                    // get is called on an unfinished input only to block until it completes. Its
                    // value and any ordinary failure are discarded, while Error and
                    // InterruptedException propagate.
                    while (!future.isDone()) {
                        try {
                            future.get();
                        } catch (Error e) {
                            throw e;
                        } catch (InterruptedException e) {
                            throw e;
                        } catch (Throwable ignored) {
                            // In fail-fast mode the first failed input ends all waiting, and the
                            // aggregate's get decides the outcome.
                            if (this.failFast) {
                                break waitLoop;
                            }
                        }
                    }
                }
            }
            return this.aggregate.future.get();
        } catch (Throwable thrown) {
            // Any throwable, including a checked ExecutionException or InterruptedException, is
            // rethrown unchanged even though get() declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isCancelled() {
        return this.aggregate.isCancelled();
    }

    @Override
    public boolean isDone() {
        return this.aggregate.future.isDone();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // The timed get waits only on the aggregate, without first looping over the inputs the way
        // get() does.
        return this.aggregate.future.get(timeout, unit);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
