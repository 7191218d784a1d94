package unnamed;

import android.view.Surface;

/**
 * What became of a surface handed to its consumer: 0 used, 1 request cancelled, 2 invalid surface,
 * 3 a surface was already provided, 4 no surface will be provided.
 */
public final class SurfaceResult {
    public final int resultCode;
    public final Surface surface;

    public SurfaceResult(int resultCode, Surface surface) {
        this.resultCode = resultCode;
        this.surface = surface;
    }
}
