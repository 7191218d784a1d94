package unnamed;

/**
 * Futures made from values at hand.
 */
public final class FutureValues {
    private FutureValues() {
    }

    public static ListenableFuture immediate(Object value) {
        return new ReadyFuture(0, value);
    }
}
