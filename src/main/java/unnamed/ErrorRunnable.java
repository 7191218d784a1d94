package unnamed;

/** Answers a failed photo (kind 1) on the UI thread, without the exception's details. */
public final class ErrorRunnable implements Runnable {
    public final MethodResult result;
    public final int kind;

    public ErrorRunnable(MethodResult result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        result.error("FILE_ERROR", "Nie można odczytać pliku lub przekracza 5 MB", null);
    }
}
