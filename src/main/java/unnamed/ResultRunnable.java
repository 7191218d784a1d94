package unnamed;

/** Answers a finished call with its value on the UI thread. */
public final class ResultRunnable implements Runnable {
    public final int kind;
    public final MethodResult result;
    public final Object value;

    public ResultRunnable(int kind, MethodResult result, Object value) {
        this.kind = kind;
        this.result = result;
        this.value = value;
    }

    @Override
    public void run() {
        result.success(value);
    }
}
