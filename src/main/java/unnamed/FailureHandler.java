package unnamed;

/** Releases what it holds when the work that uses it fails. */
public interface FailureHandler {
    void closeOnFailure(Throwable error) throws Exception;
}
