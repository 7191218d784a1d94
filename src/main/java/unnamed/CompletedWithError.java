package unnamed;

/** The final state of a coroutine that failed. */
public final class CompletedWithError {
    public final Throwable error;
    public final boolean handled;

    public CompletedWithError(Throwable error, boolean handled) {
        this.error = error;
        this.handled = handled;
    }
}
