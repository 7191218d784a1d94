package unnamed;

/** The client that an API call runs against. */
public interface ClientRequest {
}
