package unnamed;

/**
 * Value of the merged option; either part may be unset (null).
 */
public final class StoreEntry {
    public final EntryHeader header;
    public final EntryBody body;

    public StoreEntry(EntryHeader header, EntryBody body) {
        this.header = header;
        this.body = body;
    }
}
