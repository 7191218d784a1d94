/*
 * Config option keys for image output. Each pairs a "camerax.core.imageOutput" id with the class
 * of its value and passes null as the third argument, and ValueBuilder stores values under these
 * option objects.
 */
package unnamed;

import android.util.Size;

/**
 * Image output options of a use case's config.
 */
public final class StoreConstants {
    /**
     * The values are StoreEntry objects, whose header or body may be null.
     */
    public static final CaptureOption MERGED_OPTION = new CaptureOption("camerax.core.imageOutput.mergedEntry", StoreEntry.class, null);
    public static final CaptureOption TARGET_ROTATION = new CaptureOption("camerax.core.imageOutput.targetRotation", Integer.class, null);
    public static final CaptureOption APP_TARGET_ROTATION = new CaptureOption("camerax.core.imageOutput.appTargetRotation", Integer.class, null);
    public static final CaptureOption TARGET_RESOLUTION = new CaptureOption("camerax.core.imageOutput.targetResolution", Size.class, null);
    public static final CaptureOption TARGET_SIZE = new CaptureOption("camerax.core.imageOutput.targetSize", Size.class, null);
    public static final CaptureOption OUTPUT_MODE = new CaptureOption("camerax.core.imageOutput.outputMode", Integer.class, null);
}
