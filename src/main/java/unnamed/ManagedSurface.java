package unnamed;

import android.view.Surface;

/**
 * A surface handed to capture sessions; close marks it closed.
 */
public final class ManagedSurface {
    public final Surface surface;
    public volatile boolean closed;

    public ManagedSurface(Surface surface) {
        this.surface = surface;
    }

    public void close() {
        closed = true;
    }
}
