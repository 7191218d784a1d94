package unnamed;

/**
 * A capture session could not get a surface because it was closed.
 */
public final class SurfaceClosedException extends Exception {
    public final ManagedSurface surface;

    public SurfaceClosedException(String message, ManagedSurface surface) {
        super(message);
        this.surface = surface;
    }
}
