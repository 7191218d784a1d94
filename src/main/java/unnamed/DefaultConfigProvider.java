/*
 * Builds the default option store for a camera use case of a given kind and capture mode.
 * createConfig fills one builder with an empty session configuration and a capture configuration
 * whose template depends on the kind. It also adds the matching unpackers, a preview size for
 * previews, the current display rotation, and a zero shutter lag opt-out for video and stream
 * sharing. It then freezes the builder into an immutable store. Display data comes from the
 * DisplayInfoSource obtained once in the constructor.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.params.SessionConfiguration;
import android.util.ArrayMap;
import android.util.Size;

import androidx.camera.camera2.internal.compat.quirk.PreviewUnderExposureQuirk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public final class DefaultConfigProvider implements UseCaseConfigSource {

    /**
     * Display source shared by every createConfig call, used for the preview size and the target
     * rotation.
     */
    public final DisplayInfoSource displayInfo;

    public DefaultConfigProvider(Context context) {
        displayInfo = DisplayInfoSource.getInstance(context);
    }

    @Override
    public final ScopedStore createConfig(UseCaseKind type, int captureMode) {
        // Every option below goes into this one builder, which is frozen only at the very end.
        ValueBuilder builder = ValueBuilder.create();

        // default session configuration
        LinkedHashSet surfaces = new LinkedHashSet<>();
        HashSet sessionSurfaces = new HashSet<>();
        ValueBuilder sessionOptions = ValueBuilder.create();
        ArrayList sessionCallbacks = new ArrayList<>();
        TagMap sessionTags = MutableTagMaps.create();
        ArrayList deviceStateCallbacks = new ArrayList<>();
        ArrayList sessionStateCallbacks = new ArrayList<>();
        ArrayList errorListeners = new ArrayList<>();
        // The session template comes from TemplateSelector for this kind and capture mode,
        // independent of the capture template chosen further down.
        int sessionTemplate = TemplateSelector.select(type, captureMode);
        // The collections copied here are all empty, so the default session holds no surfaces,
        // callbacks or listeners.
        ArrayList surfaceList = new ArrayList<>(surfaces);
        ArrayList deviceStateCallbackList = new ArrayList<>(deviceStateCallbacks);
        ArrayList sessionStateCallbackList = new ArrayList<>(sessionStateCallbacks);
        ArrayList errorListenerList = new ArrayList<>(errorListeners);
        ArrayList sessionSurfaceList = new ArrayList<>(sessionSurfaces);
        ImmutableStore sessionStore = ImmutableStore.from(sessionOptions);
        ArrayList sessionCallbackList = new ArrayList<>(sessionCallbacks);
        ArrayMap sessionTagEntries = new ArrayMap<>();
        // Copies the tag map entry by entry into a new ArrayMap, so the stored TagMap does not
        // share its map with sessionTags.
        for (String key : (Set<String>) sessionTags.entries.keySet()) {
            sessionTagEntries.put(key, sessionTags.entries.get(key));
        }
        TagMap sessionTagCopy = new TagMap(sessionTagEntries);
        CaptureSettings sessionCapture = new CaptureSettings(sessionSurfaceList, sessionStore, sessionTemplate, sessionCallbackList, false, sessionTagCopy, null);
        // SessionConfiguration.SESSION_REGULAR requests a regular, non high-speed session.
        builder.insertOption(UseCaseConfiguration.SESSION_CONFIG, new SessionSettings(surfaceList, deviceStateCallbackList, sessionStateCallbackList, errorListenerList, sessionCapture, null, null, SessionConfiguration.SESSION_REGULAR, null));
        builder.insertOption(UseCaseConfiguration.SESSION_UNPACKER, DefaultSessionUnpacker.INSTANCE);

        // default capture configuration
        HashSet captureSurfaces = new HashSet<>();
        ValueBuilder captureOptions = ValueBuilder.create();
        ArrayList captureCallbacks = new ArrayList<>();
        TagMap captureTags = MutableTagMaps.create();
        // Still capture survives only for image capture in a mode other than 2; every other path
        // through the switch overwrites it.
        int captureTemplate = CameraDevice.TEMPLATE_STILL_CAPTURE;
        // The capture template depends on the use case. Image capture in mode 2 uses zero shutter
        // lag, otherwise still capture. Video uses record, or preview when
        // PreviewUnderExposureQuirk is present. All other types use preview.
        switch (type) {
            case IMAGE_CAPTURE:
                if (captureMode == 2) {
                    captureTemplate = CameraDevice.TEMPLATE_ZERO_SHUTTER_LAG;
                }
                break;
            case VIDEO_CAPTURE:
                if (DeviceQuirkRegistry.QUIRKS.get(PreviewUnderExposureQuirk.class) != null) {
                    captureTemplate = CameraDevice.TEMPLATE_PREVIEW;
                    break;
                }
                captureTemplate = CameraDevice.TEMPLATE_RECORD;
                break;
            default:
                captureTemplate = CameraDevice.TEMPLATE_PREVIEW;
                break;
        }
        ArrayList captureSurfaceList = new ArrayList<>(captureSurfaces);
        ImmutableStore captureStore = ImmutableStore.from(captureOptions);
        ArrayList captureCallbackList = new ArrayList<>(captureCallbacks);
        ArrayMap captureTagEntries = new ArrayMap<>();
        for (String key : (Set<String>) captureTags.entries.keySet()) {
            captureTagEntries.put(key, captureTags.entries.get(key));
        }
        TagMap captureTagCopy = new TagMap(captureTagEntries);
        builder.insertOption(UseCaseConfiguration.CAPTURE_CONFIG, new CaptureSettings(captureSurfaceList, captureStore, captureTemplate, captureCallbackList, false, captureTagCopy, null));
        // Image capture gets the still capture unpacker; every other kind gets the default one.
        builder.insertOption(UseCaseConfiguration.CAPTURE_UNPACKER, type == UseCaseKind.IMAGE_CAPTURE ? StillCaptureUnpacker.INSTANCE : DefaultCaptureUnpacker.INSTANCE);

        if (type == UseCaseKind.PREVIEW) {
            Size resolution = this.displayInfo.getPreviewSize();
            builder.insertOption(StoreConstants.TARGET_SIZE, resolution);
        }

        // Rotation is read from the display on each call, so each config carries the rotation
        // current at its creation.
        int rotation = this.displayInfo.getDisplay(true).getRotation();
        builder.insertOption(StoreConstants.TARGET_ROTATION, rotation);

        // Video and stream sharing switch zero shutter lag off explicitly; other kinds leave this
        // option absent.
        if (type == UseCaseKind.VIDEO_CAPTURE || type == UseCaseKind.STREAM_SHARING) {
            builder.insertOption(UseCaseConfiguration.ZSL_DISABLED, Boolean.TRUE);
        }

        return ImmutableStore.from(builder);
    }
}
