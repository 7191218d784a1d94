/*
 * Checks the futures utilities: a combiner that gathers input results in order, fail-fast failure
 * and cancellation, single-run tasks, array-backed sublists, a coroutine runner, value-failure
 * modes and executor-backed sinks. Tasks are built by hand by linking an InterruptibleFutureTask
 * with a FutureRunner. Combiners run their callbacks on the calling thread, so completion happens
 * inside each run call.
 */
package unnamed;

import static org.junit.Assert.*;

import com.google.common.util.concurrent.MoreExecutors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.*;
import java.util.concurrent.*;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

@RunWith(RobolectricTestRunner.class)
public class FuturesTest {
    /**
     * Links a task and its runner both ways; run then executes the work once and completes the
     * task.
     */
    static InterruptibleFutureTask task(Callable work) {
        var t = new InterruptibleFutureTask();
        t.runner = new FutureRunner(t, work);
        return t;
    }

    /**
     * Copies the inputs into a mutable list; Runnable::run makes callbacks run inline.
     */
    static FuturesCombiner combine(boolean failFast, ListenableFuture... in) {
        return new FuturesCombiner(new ArrayList(List.of(in)), failFast, Runnable::run);
    }

    @Test
    public void combinerKeepsInputOrderAndCompletersAreSetOnce() throws Exception {
        var a = task(() -> "a");
        var b = task(() -> { throw new Exception(); });
        var c = task(() -> "c");
        var all = combine(false, a, b, c);
        // Completing in reverse order still yields input order; without fail-fast, the failed
        // input becomes null.
        c.run(); b.run(); a.run();
        assertEquals(Arrays.asList("a", null, "c"), all.get());
        assertEquals(List.of(), combine(true).get());
        assertEquals(List.of("r"), combine(true, new ReadyFuture(0, "r")).get());
        // The combiner already has its completer, so attaching another throws
        // IllegalStateException; ChainedFuture behaves the same after success.
        assertThrows(IllegalStateException.class, () -> new PlatformViewChannelHandler(17, all).attachCompleter(null));
        var chain = new ChainedFuture();
        chain.completer.onSuccess("v");
        assertEquals("v", chain.delegate.future.get());
        assertThrows(IllegalStateException.class, () -> new PlatformViewChannelHandler(14, chain).attachCompleter(null));
    }

    @Test
    public void failFastFailsOnFirstFailure() {
        var bad = task(() -> { throw new Exception("bad"); });
        var all = combine(true, task(() -> 1), bad);
        bad.run();
        // bad fails the whole result with its cause while the first task never runs, so get
        // returns within the timeout.
        assertEquals("bad", assertThrows(ExecutionException.class, () -> all.get(1, TimeUnit.SECONDS)).getCause().getMessage());
    }

    @Test
    public void taskRunsItsWorkOnceAndNamesIt() throws Exception {
        int[] calls = {0};
        // A second run neither calls the work again nor changes the result.
        var t = task(() -> ++calls[0]);
        assertTrue(t.describe().startsWith("task=["));
        t.run(); t.run();
        assertEquals(1, calls[0]);
        assertEquals(1, t.get());
    }

    @Test
    public void cancelCancelsInputsAndInterruptsRunningWork() throws Exception {
        var started = new CountDownLatch(1);
        // The latch makes sure the work is asleep before cancel; cancel(true) must interrupt it
        // for the worker to exit before the 5 s join ends.
        var running = task(() -> { started.countDown(); Thread.sleep(9000); return null; });
        var idle = task(() -> 1);
        var worker = new Thread(running);
        worker.start(); started.await();
        var all = combine(true, running, idle);
        all.cancel(true);
        worker.join(5000);
        assertFalse(worker.isAlive());
        assertTrue(all.isCancelled() && running.isCancelled() && idle.isCancelled());
    }

    @Test
    public void subListViewSharesArrayAndChecksIndexes() {
        Object[] items = {"a", "b", "c", "d", "e"};
        ImmutableList list = new ArrayImmutableList(items);
        // Offsets compose: mid is b..d and view is c..d, both over the original array; index 2 and
        // end 4 exceed the view sizes of 2 and 3.
        ImmutableList mid = list.subList(1, 4), view = mid.subList(1, 3);
        assertEquals(List.of("c", "d"), view);
        assertSame(items, view.getBackingArray());
        assertThrows(IndexOutOfBoundsException.class, () -> view.get(2));
        assertThrows(IndexOutOfBoundsException.class, () -> mid.subList(2, 4));
    }

    @Test
    public void executeCoroutineMapsValueSuspensionAndError() {
        var job = new ScopedCoroutine();
        var o = new ScopedCoroutine();
        // The block receives the second and first arguments in that order, and its value is
        // returned.
        assertEquals(List.of(o, job), CoroutineRunner.executeCoroutine(job, o, (r, c) -> List.of(r, c)));
        // One running child makes the call return COROUTINE_SUSPENDED instead of the block's
        // value.
        o.runningChildren.set(1);
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), CoroutineRunner.executeCoroutine(o, job, (r, c) -> 1));
        var boom = new RuntimeException();
        assertSame(boom, assertThrows(RuntimeException.class,
                () -> CoroutineRunner.executeCoroutine(new ScopedCoroutine(), o, (r, c) -> { throw boom; })));
        // FlowAbortException carries an empty stack trace.
        assertEquals(0, new FlowAbortException(null).getStackTrace().length);
    }

    @Test
    public void valueFailureLogsStaysQuietOrThrowsTrimmedTrace() {
        assertNull(new ValueFailure(7, "bad", null, VerificationMode.LOG).resolve());
        assertNull(new ValueFailure(7, "bad", null, VerificationMode.QUIET).resolve());
        // The LOG call writes the message and value as "bad value: 7" under tag xq0.
        assertEquals("bad value: 7", ShadowLog.getLogsForTag("xq0").get(0).msg);
        var here = new Throwable().getStackTrace();
        var strict = new ValueFailure(7, "bad", null, VerificationMode.STRICT);
        assertSame(strict.trace, assertThrows(ValueCheckException.class, strict::resolve));
        // The strict trace drops every frame up to and including the method that created it, so it
        // equals this method's trace minus its first frame.
        assertEquals(List.of(here).subList(1, here.length), List.of(strict.trace.getStackTrace()));
    }

    @Test
    public void sinksSubmitRequestsAndPickRunnableByFlag() {
        var client = MoreExecutors.newDirectExecutorService();
        List<Object> seen = new ArrayList<>();
        var callback = new FutureCallback() {
            public void onSuccess(Object value) { seen.add("ok"); }
            public void onFailure(Throwable error) { seen.add(error.getClass()); }
        };
        // A disabled TaskSink still runs submitted requests on the client and reports success.
        var tasks = new TaskSink(client, false);
        new DownloadTask(tasks, (Request) () -> seen.add("ran"), callback).run();
        // Variant 6 picks the first runnable when enabled is true.
        var pick = new DownloadTask(tasks, (Runnable) () -> seen.add("on"), (Runnable) () -> seen.add("off"), 6);
        tasks.enabled = true; pick.run();
        client.shutdown();
        // After shutdown the client rejects the request, and the callback receives
        // RejectedExecutionException.
        new DownloadTask(new FlowSink(client, true), (Request) () -> { }, callback).run();
        assertEquals(List.of("ran", "ok", "on", RejectedExecutionException.class), seen);
    }

    @Test
    public void closeOnFailureCancelAndModeSixteenGet() throws Exception {
        var closed = new boolean[1];
        // Variant 0 closes the AutoCloseable on failure.
        new PlatformViewChannelHandler(0, (AutoCloseable) () -> closed[0] = true).closeOnFailure(null);
        var signal = new PlatformViewChannelHandler(6);
        // Cancelling variant 6 completes its task with a null result without flagging it canceled;
        // variant 16 get returns the task it wraps.
        signal.cancel();
        var task = ((CancelSignal) signal.delegate).task;
        assertTrue(closed[0] && task.complete && !task.canceled && task.result == null);
        assertSame(task, new PlatformViewChannelHandler(16, task).get());
    }
}
