/*
 * Holds two EventStore references, one for events and one for metrics, both set at construction.
 */
package unnamed;

public final class UploadRunner {
    public final EventStore eventStore;
    public final EventStore metricsStore;

    public UploadRunner(EventStore eventStore, EventStore metricsStore) {
        this.eventStore = eventStore;
        this.metricsStore = metricsStore;
    }
}
