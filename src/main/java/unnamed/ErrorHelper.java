package unnamed;

/** State failures that name the object they concern. */
public final class ErrorHelper {
    private ErrorHelper() {
    }

    public static void illegalState(Object subject, String message) {
        throw new IllegalStateException(message + subject);
    }
}
