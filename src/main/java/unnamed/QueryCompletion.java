package unnamed;

/** A finished query, and the listener to tell. */
public final class QueryCompletion {
    public final RequestListener listener;

    public QueryCompletion(RequestListener listener) {
        this.listener = listener;
    }
}
