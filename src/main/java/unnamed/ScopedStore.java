package unnamed;

import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

public interface ScopedStore {
    /**
     * Writes one option into output; fallback wins, except the merged option combines entries part
     * by part.
     */
    static void mergeEntry(ValueBuilder output, ScopedStore first, ScopedStore fallback, CaptureOption option) {
        if (Objects.equals(option, StoreConstants.MERGED_OPTION)) {
            StoreEntry primary = (StoreEntry) fallback.lookup(option, null);
            // The base entry is optional because merge may pass a null base.
            StoreEntry guaranteed = first != null ? (StoreEntry) first.lookup(option, null) : null;
            // Metadata always comes from fallback, even when the entry is inherited.
            StoreMetadata meta = fallback.getMetadata(option);
            if (primary == null) {
                primary = guaranteed;
            } else if (guaranteed != null) {
                // Parts set on the fallback entry override those of the base entry
                EntryHeader defaultMeta = guaranteed.header;
                EntryBody defaultValue = guaranteed.body;
                EntryHeader overrideMeta = primary.header;
                if (overrideMeta != null) {
                    defaultMeta = overrideMeta;
                }

                EntryBody overrideValue = primary.body;
                if (overrideValue != null) {
                    defaultValue = overrideValue;
                }

                primary = new StoreEntry(defaultMeta, defaultValue);
            }

            output.insert(option, meta, primary);
        } else {
            // Non-merged options take fallback's value outright.
            output.insert(option, fallback.getMetadata(option), fallback.getValue(option));
        }
    }

    /**
     * Overlay entries override base entries; both null gives the shared empty store.
     */
    static ImmutableStore merge(ScopedStore overlay, ScopedStore base) {
        if (overlay == null && base == null) {
            return ImmutableStore.EMPTY;
        } else {
            ValueBuilder builder;
            if (base != null) {
                // Seeding from base keeps base-only keys untouched.
                builder = ValueBuilder.from(base);
            } else {
                builder = ValueBuilder.create();
            }

            if (overlay != null) {
                Iterator iterator = overlay.keys().iterator();

                while (iterator.hasNext()) {
                    CaptureOption option = (CaptureOption) iterator.next();
                    // Overlay is passed as the fallback, so its values win.
                    mergeEntry(builder, base, overlay, option);
                }
            }

            return ImmutableStore.from(builder);
        }
    }

    boolean contains(CaptureOption option);

    StoreMetadata getMetadata(CaptureOption option);

    Object lookup(CaptureOption option, Object defaultValue);

    Set keys();

    Object getValue(CaptureOption option);

    Set getPriorities(CaptureOption option);

    void setListener(ImageSettingsUpdater updater);

    Object retrieveWithPriority(CaptureOption option, StoreMetadata metadata);
}
