package unnamed;

/**
 * A request for a surface to render frames to, in the given dynamic range.
 */
public final class PendingSurfaceRequest {
    public final DynamicRange dynamicRange;

    public PendingSurfaceRequest(DynamicRange dynamicRange) {
        this.dynamicRange = dynamicRange;
    }

    public static final class DynamicRange {
        public final int bitDepth;

        public DynamicRange(int bitDepth) {
            this.bitDepth = bitDepth;
        }

        public boolean isTenBit() {
            return bitDepth == 10;
        }
    }
}
