package unnamed;

/**
 * The input format the frame renderer samples.
 */
public enum FrameFormat {
    DEFAULT,
    YUV
}
