package unnamed;

/**
 * A camera control operation that could not run or was cancelled.
 */
public final class CameraOperationException extends Exception {
    public CameraOperationException(String message) {
        super(message);
    }
}
