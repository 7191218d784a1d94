package unnamed;

/**
 * Session template by use case: zero-shutter-lag (5) for image capture in mode 2, record (3) for
 * video, preview (1) otherwise.
 */
public final class TemplateSelector {
    public static int select(UseCaseKind type, int captureMode) {
        switch (type) {
            case IMAGE_CAPTURE:
                return captureMode == 2 ? 5 : 1;
            case VIDEO_CAPTURE:
                return 3;
            default:
                return 1;
        }
    }
}
