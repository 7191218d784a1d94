package unnamed;

/** A state the store never expects to hold. */
public final class UnexpectedState extends StoreState {
    public UnexpectedState(int version) {
        super(version);
    }
}
