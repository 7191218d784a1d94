package unnamed;

import android.hardware.camera2.CaptureRequest;

/**
 * Camera2 request options for a capture; each option is keyed by its CaptureRequest key.
 */
public final class CaptureOptions {
    public final int kind;
    public final ImmutableStore options;

    public CaptureOptions(int kind, ImmutableStore options) {
        this.kind = kind;
        this.options = options;
    }

    public static CaptureOption optionKey(CaptureRequest.Key key) {
        return new CaptureOption("camera2.captureRequest.option." + key.getName(), Object.class, key);
    }
}
