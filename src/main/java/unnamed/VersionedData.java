package unnamed;

/** Data read or written at a version. */
public final class VersionedData extends StoreState {
    public final Object value;

    public VersionedData(Object value, int version) {
        super(version);
        this.value = value;
    }
}
