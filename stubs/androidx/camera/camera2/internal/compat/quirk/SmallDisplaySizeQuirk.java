// Stand-in for CameraX's device quirk SmallDisplaySizeQuirk (camera-camera2, not served here): marks a device where
// the display reports a size smaller than the real one. Only its class is used, as a key of DeviceQuirkRegistry.QUIRKS.
package androidx.camera.camera2.internal.compat.quirk;

public final class SmallDisplaySizeQuirk {
}
