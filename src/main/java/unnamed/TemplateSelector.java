package unnamed;

import android.hardware.camera2.CameraDevice;

/**
 * Session template by use case: zero-shutter-lag for image capture in mode 2, record for video,
 * preview otherwise.
 */
public final class TemplateSelector {
    public static int select(UseCaseKind type, int captureMode) {
        switch (type) {
            case IMAGE_CAPTURE:
                return captureMode == 2 ? CameraDevice.TEMPLATE_ZERO_SHUTTER_LAG
                        : CameraDevice.TEMPLATE_PREVIEW;
            case VIDEO_CAPTURE:
                return CameraDevice.TEMPLATE_RECORD;
            default:
                return CameraDevice.TEMPLATE_PREVIEW;
        }
    }
}
