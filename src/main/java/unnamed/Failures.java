package unnamed;

/** Failure helpers shared by the generated builders and the share store. */
public final class Failures {
    private Failures() {
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /** A required argument was missing. */
    public static void reportNull(String message) {
        throw new NullPointerException(message);
    }

    /** Reports a missing value; the caller throws afterwards. */
    public static void failNull(String message) {
        System.err.println(message);
    }
}
