package unnamed;

import java.nio.ByteBuffer;

/** Stand-in for Flutter's platform view creation request. */
public final class PlatformViewCreationRequest {
    public final int viewId;
    public final String viewType;
    public final double logicalTop;
    public final double logicalLeft;
    public final double logicalWidth;
    public final double logicalHeight;
    public final int direction;
    public final TextureFallbackMode displayMode;
    public final ByteBuffer params;

    public PlatformViewCreationRequest(int viewId, String viewType, double logicalTop, double logicalLeft, double logicalWidth,
            double logicalHeight, int direction, TextureFallbackMode displayMode, ByteBuffer params) {
        this.viewId = viewId;
        this.viewType = viewType;
        this.logicalTop = logicalTop;
        this.logicalLeft = logicalLeft;
        this.logicalWidth = logicalWidth;
        this.logicalHeight = logicalHeight;
        this.direction = direction;
        this.displayMode = displayMode;
        this.params = params;
    }
}
