package unnamed;

import android.graphics.Rect;

/**
 * Gives the sensor region the current zoom crops to.
 */
public interface CropRegionProvider {
    Rect getCropRegion();
}
