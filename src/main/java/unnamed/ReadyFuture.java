package unnamed;

/**
 * A future that is done from the start: kind 1 failed with the given Throwable, any other kind
 * succeeded with the given value.
 */
public final class ReadyFuture extends AbstractFutureTask {
    public ReadyFuture(int kind, Object value) {
        if (kind == 1) {
            setException((Throwable) value);
        } else {
            set(value);
        }
    }
}
