/*
 * Keeps option values and their priorities in two insertion-ordered maps that share the same
 * CaptureOption keys.
 */
package unnamed;

import java.util.LinkedHashMap;

/**
 * Mutable option values, each with the priority it was set with. A later insert replaces the
 * earlier value.
 */
public final class ValueBuilder {
    public final LinkedHashMap values = new LinkedHashMap();
    public final LinkedHashMap metadata = new LinkedHashMap();

    public static ValueBuilder create() {
        return new ValueBuilder();
    }

    /**
     * Copies each store key with its metadata and value, in the order keys() yields them.
     */
    public static ValueBuilder from(ScopedStore store) {
        ValueBuilder builder = new ValueBuilder();
        for (Object key : store.keys()) {
            CaptureOption option = (CaptureOption) key;
            builder.insert(option, store.getMetadata(option), store.getValue(option));
        }
        return builder;
    }

    public void insert(CaptureOption option, StoreMetadata meta, Object value) {
        // Re-inserting an option replaces its value and keeps its original position in each map.
        values.put(option, value);
        metadata.put(option, meta);
    }

    public void insertOption(CaptureOption option, Object value) {
        insert(option, StoreMetadata.OPTIONAL, value);
    }

    public Object retrieveOption(CaptureOption option, Object defaultValue) {
        // Uses containsKey, so an option stored with null returns null rather than the default.
        return values.containsKey(option) ? values.get(option) : defaultValue;
    }
}
