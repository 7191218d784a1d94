package unnamed;

/** Runs on the scheduler's executor; kind 1, the only one scheduled, stores the prepared event. */
public final class ScheduledEvent implements Runnable {
    public final EventScheduler scheduler;
    public final TransportEvent event;
    public final EventPayload payload;
    public final int kind;

    public ScheduledEvent(EventScheduler scheduler, TransportEvent event, EventPayload payload, int kind) {
        this.scheduler = scheduler;
        this.event = event;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        scheduler.eventStore.persist(event, payload);
    }
}
