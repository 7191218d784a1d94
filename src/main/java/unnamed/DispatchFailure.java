package unnamed;

/** A failure of the dispatcher itself, carrying the error that it met. */
public final class DispatchFailure extends Exception {
    public final Throwable failure;

    public DispatchFailure(Throwable failure) {
        super(failure);
        this.failure = failure;
    }
}
