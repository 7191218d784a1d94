/*
 * Value type for an output size, a crop rectangle and a rotation in degrees. Equality and hashing
 * use all three fields.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Size;

/**
 * A use case's output size, crop rectangle and rotation degrees. A mode-24
 * PlatformViewChannelHandler compares as the info it holds.
 */
public final class CropRotationInfo {
    public final Size size;
    public final Rect crop;
    public final int rotation;

    public CropRotationInfo(Size size, Rect crop, int rotation) {
        this.size = size;
        this.crop = crop;
        this.rotation = rotation;
    }

    @Override
    public boolean equals(Object obj) {
        // A mode-24 handler is swapped for its delegate first, so comparing with the wrapper
        // compares the info it holds.
        if (obj instanceof PlatformViewChannelHandler && ((PlatformViewChannelHandler) obj).mode == 24) {
            obj = ((PlatformViewChannelHandler) obj).delegate;
        }
        if (obj == this) {
            return true;
        }
        if (obj instanceof CropRotationInfo) {
            CropRotationInfo other = (CropRotationInfo) obj;
            return size.equals(other.size) && crop.equals(other.crop) && rotation == other.rotation;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash: with size hash 1, crop hash 2 and rotation 90,
        // (1*31+2)*31+90 = 1113.
        return ((size.hashCode() * 31) + crop.hashCode()) * 31 + rotation;
    }

    @Override
    public String toString() {
        return "CropRotationInfo{size=" + size + ", crop=" + crop + ", rotation=" + rotation + "}";
    }
}
