/*
 * Holds an EventRecord together with its EventContext and a long id, all fixed at construction.
 */
package unnamed;

public final class PersistedEvent {
    public final long id;
    public final EventContext context;
    public final EventRecord event;

    public PersistedEvent(long id, EventContext context, EventRecord event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }
}
