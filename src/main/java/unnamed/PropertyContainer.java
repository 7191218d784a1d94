package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Values by key: the metadata of an event being rebuilt around its payload, or the components a
 * factory looks up by type.
 */
public final class PropertyContainer {
    public final byte[] payload;
    public final HashMap values;

    public PropertyContainer(byte[] payload, Map values) {
        this.payload = payload;
        this.values = new HashMap(values);
    }

    public Object get(Class type) {
        return values.get(type);
    }

    public PropertyContainer addMetadata(String name, String value) {
        values.put(name, value);
        return this;
    }

    public EventRecord build() {
        return new EventRecord(payload, new HashMap(values));
    }
}
