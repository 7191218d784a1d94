package unnamed;

/** Completes a future, or hears how one completed: a value or a failure. */
public interface FutureCallback {
    void onSuccess(Object value);

    void onFailure(Throwable error);
}
