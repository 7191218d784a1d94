/*
 * Holds one camera's size bounds, fixed once constructed: single sizes for VGA, preview and
 * record, and per-format maps for 720p, 1440p, maximum and ultra-maximum sizes.
 */
package unnamed;

import android.util.Size;

import java.util.HashMap;
import java.util.Map;

/**
 * The size bounds a camera's streams are classed by. The maps are keyed by image format.
 */
public final class SizeRepository {
    public final Size vgaSize;
    public final Map s720pSizes;
    public final Size previewSize;
    public final Map s1440pSizes;
    public final Size recordSize;
    public final HashMap maximumSizes;
    public final Map ultraMaximumSizes;

    /**
     * Each argument is stored as given and the maps are not copied, so later changes to them show
     * up here.
     */
    public SizeRepository(Size vgaSize, Map s720pSizes, Size previewSize, Map s1440pSizes, Size recordSize, HashMap maximumSizes, Map ultraMaximumSizes) {
        this.vgaSize = vgaSize;
        this.s720pSizes = s720pSizes;
        this.previewSize = previewSize;
        this.s1440pSizes = s1440pSizes;
        this.recordSize = recordSize;
        this.maximumSizes = maximumSizes;
        this.ultraMaximumSizes = ultraMaximumSizes;
    }
}
