package unnamed;

/** Answers a finished call with success on the UI thread. */
public final class SuccessRunnable implements Runnable {
    public final int kind;
    public final MethodResult result;

    public SuccessRunnable(int kind, MethodResult result) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void run() {
        result.success(null);
    }
}
