package unnamed;

/** A DataStore cache state; among data states the higher version is the newer. */
public abstract class StoreState {
    public final int version;

    protected StoreState(int version) {
        this.version = version;
    }
}
