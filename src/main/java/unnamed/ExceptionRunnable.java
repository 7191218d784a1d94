package unnamed;

/**
 * Answers a failed call with the exception's message on the UI thread. Kind 0 is the update
 * download, kind 1 the share store.
 */
public final class ExceptionRunnable implements Runnable {
    public final MethodResult result;
    public final Exception error;
    public final int kind;

    public ExceptionRunnable(MethodResult result, Exception error, int kind) {
        this.result = result;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        String message = error.getMessage();
        if (kind == 0) {
            result.error("UPDATE_ERROR", message == null ? "Nie można pobrać aktualizacji" : message, null);
        } else {
            result.error("FILE_ERROR", message == null ? "Nie można odczytać udostępnienia" : message, null);
        }
    }
}
