package unnamed;

/** Failure helpers shared by the generated builders and the share store. */
public final class Logger2 {
    private Logger2() {
    }

    /** A required argument was missing. */
    public static void reportNull(String message) {
        throw new NullPointerException(message);
    }

    /** Reports a missing value; the caller throws afterwards. */
    public static void failNull(String message) {
        System.err.println(message);
    }

    /** A requirement on an argument failed. */
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
