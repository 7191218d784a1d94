package unnamed;

import java.util.concurrent.ExecutorService;

/** Hands a flow's requests to its client while enabled. */
public final class FlowSink {
    public final ExecutorService client;
    public volatile boolean enabled;

    public FlowSink(ExecutorService client, boolean enabled) {
        this.client = client;
        this.enabled = enabled;
    }
}
