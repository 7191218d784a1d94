package unnamed;

import java.util.concurrent.ExecutorService;

/** Hands a flow's requests to its executor while enabled. */
public final class FlowSink {
    public final ExecutorService executor;
    public volatile boolean enabled;

    public FlowSink(ExecutorService executor, boolean enabled) {
        this.executor = executor;
        this.enabled = enabled;
    }
}
