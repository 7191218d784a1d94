package unnamed;

import android.hardware.camera2.CameraCaptureSession;

import java.util.ArrayList;

/**
 * Builds one capture request's settings: template, options and callbacks.
 */
public final class CaptureConfigBuilder {
    public int templateType = -1;
    public boolean useRepeatingSurface;
    public ImmutableStore options = ImmutableStore.EMPTY;
    public final ArrayList callbacks = new ArrayList();

    /**
     * The added options win over those already set.
     */
    public void addImplementationOptions(CaptureOptions captureOptions) {
        options = ScopedStore.merge(captureOptions.options, options);
    }

    public void addCameraCaptureCallback(CameraCaptureSession.CaptureCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public CaptureSettings build() {
        return new CaptureSettings(new ArrayList(), options, templateType, new ArrayList(callbacks), useRepeatingSurface, TagMap.EMPTY, null);
    }
}
