package unnamed;

/** Encodes a value into the given context. */
public interface Acceptor {
    void accept(Object value, Object context);
}
