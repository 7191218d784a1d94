package unnamed;

import java.util.Map;

/** A stored event's payload and its metadata by name. */
public final class EventRecord {
    public final byte[] payload;
    public final Map<String, String> metadata;

    public EventRecord(byte[] payload, Map<String, String> metadata) {
        this.payload = payload;
        this.metadata = metadata;
    }

    public PropertyContainer toBuilder() {
        return new PropertyContainer(payload, metadata);
    }
}
