package unnamed;

/** The sorted map that owns SortedEntry entries; once made immutable it refuses changes. */
public class SortedEntryMap {
    public boolean isImmutable;

    public void ensureMutable() {
        if (this.isImmutable) {
            throw new UnsupportedOperationException();
        }
    }
}
