package unnamed;

/**
 * Turns a future's value into the next future of a chain.
 */
public interface AsyncTransform {
    ListenableFuture apply(Object input);
}
