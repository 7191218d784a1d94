package unnamed;

/** Thrown by a failed value check in strict mode. */
public final class ValueCheckException extends Exception {
    public ValueCheckException(String message) {
        super(message);
    }
}
