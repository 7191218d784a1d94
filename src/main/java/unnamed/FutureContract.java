package unnamed;

/** A future whose state and cancellation are its own to manage. */
public interface FutureContract extends ListenableFuture {
}
