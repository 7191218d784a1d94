// Stand-in for CameraX's device quirk PreviewUnderExposureQuirk (camera-camera2, not served here): marks a device where
// preview is under-exposed when the capture template is TEMPLATE_RECORD. Only its class is used, as a key of DeviceQuirkRegistry.QUIRKS.
package androidx.camera.camera2.internal.compat.quirk;

public final class PreviewUnderExposureQuirk {
}
