package unnamed;

/** Something that holds a resource until closed. */
public interface CloseableResource {
    void close() throws Exception;
}
