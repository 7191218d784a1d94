package unnamed;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

/** Hands events of registered backends to the event store on its executor. */
public final class EventScheduler {
    public final Logger logger;
    public final Map<String, TransportBackend> backends;
    public final Executor executor;
    public final EventStore eventStore;

    public EventScheduler(Logger logger, Map<String, TransportBackend> backends, Executor executor, EventStore eventStore) {
        this.logger = logger;
        this.backends = backends;
        this.executor = executor;
        this.eventStore = eventStore;
    }
}
