/*
 * Defines a keyed option store with metadata and priorities, plus static helpers that layer one
 * store over another. merge seeds a builder with every base option and then writes each overlay
 * option on top through mergeEntry. The result is an immutable store in which overlay values win.
 * The single merged option is the exception: its entries combine header and body separately.
 */
package unnamed;

import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

public interface ScopedStore {
    /**
     * Writes one option into output; overlay wins, except the merged option combines entries part
     * by part.
     */
    static void mergeEntry(ValueBuilder output, ScopedStore base, ScopedStore overlay, CaptureOption option) {
        if (Objects.equals(option, StoreConstants.MERGED_OPTION)) {
            // The overlay may hold a null entry for this key, in which case the base entry is
            // inherited whole.
            StoreEntry entry = (StoreEntry) overlay.lookup(option, null);
            StoreEntry baseEntry = base != null ? (StoreEntry) base.lookup(option, null) : null;
            // Metadata always comes from overlay, even when the entry is inherited.
            StoreMetadata meta = overlay.getMetadata(option);
            if (entry == null) {
                entry = baseEntry;
            } else if (baseEntry != null) {
                // Parts set on the overlay entry override those of the base entry
                EntryHeader header = baseEntry.header;
                EntryBody body = baseEntry.body;
                EntryHeader overlayHeader = entry.header;
                if (overlayHeader != null) {
                    header = overlayHeader;
                }

                EntryBody overlayBody = entry.body;
                if (overlayBody != null) {
                    body = overlayBody;
                }

                // A new entry is built so neither input entry is changed. For example, base (H1,
                // B1) with overlay (null, B2) gives (H1, B2).
                entry = new StoreEntry(header, body);
            }

            output.insert(option, meta, entry);
        } else {
            // Non-merged options take overlay's value outright.
            output.insert(option, overlay.getMetadata(option), overlay.getValue(option));
        }
    }

    static ImmutableStore merge(ScopedStore overlay, ScopedStore base) {
        if (overlay == null && base == null) {
            // With no stores at all, the shared empty store is returned.
            return ImmutableStore.EMPTY;
        } else {
            ValueBuilder builder;
            if (base != null) {
                // Starting from base means base options absent from the overlay pass into the
                // result unchanged.
                builder = ValueBuilder.from(base);
            } else {
                builder = ValueBuilder.create();
            }

            if (overlay != null) {
                Iterator iterator = overlay.keys().iterator();

                while (iterator.hasNext()) {
                    CaptureOption option = (CaptureOption) iterator.next();
                    // Each overlay key is inserted after the base contents, so it replaces the
                    // base value for the same option.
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
