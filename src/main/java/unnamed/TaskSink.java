package unnamed;

import java.util.concurrent.ExecutorService;

/** Hands requests to its executor while enabled. */
public final class TaskSink {
    public final ExecutorService executor;
    public volatile boolean enabled;

    public TaskSink(ExecutorService executor, boolean enabled) {
        this.executor = executor;
        this.enabled = enabled;
    }
}
