package unnamed;

/** Encodes a value into the given context. */
public interface ValueHandler {
    void handleFailure(Object value, Object context);
}
