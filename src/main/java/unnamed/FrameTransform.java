package unnamed;

/**
 * How a frame maps to its output; hasCameraTransform tells whether the camera's own transform
 * applies.
 */
public final class FrameTransform {
    public final boolean hasCameraTransform;

    public FrameTransform(boolean hasCameraTransform) {
        this.hasCameraTransform = hasCameraTransform;
    }
}
