/*
 * A read-only snapshot of a ValueBuilder's option values and their per-option metadata. Both are
 * copied into the store's own LinkedHashMaps when it is made, so later changes to the builder's
 * maps do not show. Lookups read the values map, and priority queries read the metadata map, which
 * holds at most one StoreMetadata per option.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * A read-only copy of a ValueBuilder's options.
 */
public final class ImmutableStore implements ScopedStore {
    /**
     * Built from a newly created builder, so it holds whatever ValueBuilder.create starts with.
     */
    public static final ImmutableStore EMPTY = from(ValueBuilder.create());

    private final LinkedHashMap values;
    private final LinkedHashMap metadata;

    private ImmutableStore(LinkedHashMap values, LinkedHashMap metadata) {
        this.values = values;
        this.metadata = metadata;
    }

    public static ImmutableStore from(ValueBuilder builder) {
        return new ImmutableStore(new LinkedHashMap(builder.values), new LinkedHashMap(builder.metadata));
    }

    @Override
    public boolean contains(CaptureOption option) {
        return values.containsKey(option);
    }

    @Override
    public StoreMetadata getMetadata(CaptureOption option) {
        return (StoreMetadata) metadata.get(option);
    }

    @Override
    public Object lookup(CaptureOption option, Object defaultValue) {
        // Tests containsKey rather than null, so an option stored with a null value returns null,
        // not the default.
        return values.containsKey(option) ? values.get(option) : defaultValue;
    }

    @Override
    public Set keys() {
        return Collections.unmodifiableSet(values.keySet());
    }

    @Override
    public Object getValue(CaptureOption option) {
        return values.get(option);
    }

    @Override
    public Set getPriorities(CaptureOption option) {
        // The stored metadata is the option's only priority: a singleton set if one exists, else
        // an empty set.
        return metadata.containsKey(option) ? Collections.singleton(metadata.get(option)) : Collections.emptySet();
    }

    /**
     * A read-only store takes no listener.
     */
    @Override
    public void setListener(ImageSettingsUpdater updater) {
        throw new UnsupportedOperationException();
    }

    /**
     * The value set with exactly this priority, or null.
     */
    @Override
    public Object retrieveWithPriority(CaptureOption option, StoreMetadata meta) {
        // Compares by identity, so a different but equal StoreMetadata yields null.
        return meta == metadata.get(option) ? values.get(option) : null;
    }
}
