/*
 * An immutable pairing of a backend name and a priority, which ScheduledEvent persists together
 * with a payload.
 */
package unnamed;

public final class TransportEvent {
    public final String backendName;
    public final EventPriority priority;

    public TransportEvent(String backendName, EventPriority priority) {
        this.backendName = backendName;
        this.priority = priority;
    }
}
