package unnamed;

/**
 * The owner of SortedEntry entries; it holds no entries, only an immutable flag.
 * SortedEntry.setValue calls ensureMutable, which throws UnsupportedOperationException once the
 * flag is set.
 */
public class SortedEntryMap {
    public boolean isImmutable;

    public void ensureMutable() {
        if (this.isImmutable) {
            throw new UnsupportedOperationException();
        }
    }
}
