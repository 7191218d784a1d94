package unnamed;

/** Holds the messaging client's RPC to Play services. */
public final class ClientHolder {
    public final Object value;

    public ClientHolder(Object value) {
        this.value = value;
    }
}
