package unnamed;

/** Passes the success of the task it listens to on to its cancel listener. */
public final class ListenerAdapter implements SuccessListener {
    public CancelSignal listener;

    @Override
    public void onSuccess(Object value) {
        listener.onCanceled();
    }
}
