/*
 * Wraps an event's encoded bytes; EventStore writes them to the payload column.
 */
package unnamed;

public final class EventPayload {
    public final byte[] data;

    public EventPayload(byte[] data) {
        this.data = data;
    }
}
