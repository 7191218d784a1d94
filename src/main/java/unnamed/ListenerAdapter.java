package unnamed;

/** Passes the success of the task it listens to on to its cancel listener. */
public final class ListenerAdapter implements SuccessListener {
    public CancelSignal listener;

    @Override
    public void completeVoid(Object value) {
        listener.onCanceled();
    }
}
