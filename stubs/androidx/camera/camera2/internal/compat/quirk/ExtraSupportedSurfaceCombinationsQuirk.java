// Stand-in for CameraX's device quirk ExtraSupportedSurfaceCombinationsQuirk (camera-camera2, not served here): marks a device where
// the device supports surface combinations beyond the guaranteed tables. Only its class is used, as a key of DeviceQuirkRegistry.QUIRKS.
package androidx.camera.camera2.internal.compat.quirk;

public final class ExtraSupportedSurfaceCombinationsQuirk {
}
