package unnamed;

/** A marker held by a FutureRunner in place of a thread: parked, or done. */
public final class RunnerSentinel implements Runnable {
    @Override
    public void run() {
    }
}
