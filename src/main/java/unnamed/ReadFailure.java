/*
 * A store state that carries the Throwable a read raised, along with the state version.
 */
package unnamed;

/** Reading the data failed. */
public final class ReadFailure extends StoreState {
    public final Throwable readException;

    public ReadFailure(Throwable readException, int version) {
        super(version);
        this.readException = readException;
    }
}
