package unnamed;

/** Runs when a FuturesCombiner is done and drops its inputs and results. */
public final class CleanupTask implements Runnable {
    public final int kind;
    public final FuturesCombiner combiner;

    public CleanupTask(int kind, FuturesCombiner combiner) {
        this.kind = kind;
        this.combiner = combiner;
    }

    @Override
    public void run() {
        combiner.futures = null;
        combiner.results = null;
    }
}
