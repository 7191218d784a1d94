package unnamed;

/** Failure helpers for state checks and list indices. */
public final class ErrorUtils {
    private ErrorUtils() {
    }

    /** A state check failed. */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void reportIndexError(String message) {
        throw new IndexOutOfBoundsException(message);
    }
}
