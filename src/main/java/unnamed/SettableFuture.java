package unnamed;

/** The future handed out by FutureFactory: it wraps the future that its completer sets. */
public final class SettableFuture {
    public final AbstractFutureTask future = new AbstractFutureTask() {
    };
    /** What the resolver returned, naming the future. */
    public Object tag;

    public boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    public boolean isCancelled() {
        return future.isCancelled();
    }
}
