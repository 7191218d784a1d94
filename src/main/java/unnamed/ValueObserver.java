package unnamed;

/**
 * Observes a stream of values: each new value, or an error.
 */
public interface ValueObserver {
    void accept(Object value);

    void onError(Throwable error);
}
