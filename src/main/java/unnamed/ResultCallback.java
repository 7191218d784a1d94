package unnamed;

/** Answers a plugin call on its channel result; a failure becomes an error reply. */
public final class ResultCallback {
    public final MethodResult result;

    public ResultCallback(MethodResult result) {
        this.result = result;
    }

    public void fail(Exception e) {
        result.error("error", e.getMessage(), null);
    }
}
