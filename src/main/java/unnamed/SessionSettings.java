/*
 * Holds one capture session's configuration in fields that are fixed at construction: the output
 * list, three callback and listener lists, the repeating capture settings, and an optional error
 * listener, input configuration, session type and postview output.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A capture session's outputs, callbacks and repeating request.
 */
public final class SessionSettings {
    /**
     * An empty starting point: four fresh empty lists, CaptureSettings.DEFAULT, null for the three
     * optional objects, and session type 0.
     */
    public static final SessionSettings DEFAULT = new SessionSettings(new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList(), CaptureSettings.DEFAULT, null, null, 0, null);

    public final List outputs;
    public final List deviceStateCallbacks;
    public final List sessionStateCallbacks;
    public final List errorListeners;
    public final CaptureSettings repeatingCapture;
    public final Object errorListener;
    public final Object inputConfiguration;
    public final int sessionType;
    public final Object postviewOutput;

    /**
     * The lists are stored as given rather than copied, so later changes made through the caller's
     * references show up here.
     */
    public SessionSettings(List outputs, List deviceStateCallbacks, List sessionStateCallbacks, List errorListeners, CaptureSettings repeatingCapture, Object errorListener, Object inputConfiguration, int sessionType, Object postviewOutput) {
        this.outputs = outputs;
        this.deviceStateCallbacks = deviceStateCallbacks;
        this.sessionStateCallbacks = sessionStateCallbacks;
        this.errorListeners = errorListeners;
        this.repeatingCapture = repeatingCapture;
        this.errorListener = errorListener;
        this.inputConfiguration = inputConfiguration;
        this.sessionType = sessionType;
        this.postviewOutput = postviewOutput;
    }
}
