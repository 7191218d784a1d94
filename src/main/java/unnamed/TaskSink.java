package unnamed;

import java.util.concurrent.ExecutorService;

/** Hands requests to its client while enabled. */
public final class TaskSink {
    public final ExecutorService client;
    public volatile boolean enabled;

    public TaskSink(ExecutorService client, boolean enabled) {
        this.client = client;
        this.enabled = enabled;
    }
}
