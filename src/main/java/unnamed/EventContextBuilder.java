/*
 * Builds an EventContext. Only backendName has a chained setter; priority and extras are set
 * through the public fields.
 */
package unnamed;

public final class EventContextBuilder {
    public String backendName;
    public EventPriority priority;
    public byte[] extras;

    public EventContextBuilder setBackendName(String backendName) {
        this.backendName = backendName;
        return this;
    }

    /**
     * Any field left unset goes into the EventContext as null.
     */
    public EventContext build() {
        return new EventContext(backendName, priority, extras);
    }
}
