package unnamed;

import android.util.Size;

/**
 * Stream size classes; the fixed ones name the exact size they stand for.
 */
public enum StreamSize {
    VGA(new Size(640, 480)),
    X_VGA(new Size(1024, 768)),
    S720P_16_9(new Size(1280, 720)),
    PREVIEW(null),
    S1080P_4_3(new Size(1440, 1080)),
    S1080P_16_9(new Size(1920, 1080)),
    S1440P_4_3(new Size(1920, 1440)),
    S1440P_16_9(new Size(2560, 1440)),
    UHD(new Size(3840, 2160)),
    RECORD(null),
    MAXIMUM(null),
    ULTRA_MAXIMUM(null),
    NOT_SUPPORT(null);

    private final Size size;

    StreamSize(Size size) {
        this.size = size;
    }

    public Size getSize() {
        return size;
    }
}
