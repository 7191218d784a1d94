package unnamed;

import android.graphics.ImageFormat;

import java.util.HashMap;

/**
 * A stream's type and size class, as the stream combination tables list them.
 */
public final class StreamConfig {
    public static final HashMap TYPE_BY_FORMAT = new HashMap();
    /**
     * The sizes the feature-combination table takes, matched exactly.
     */
    public static final StreamSize[] FEATURE_SIZES = {StreamSize.S720P_16_9, StreamSize.S1080P_4_3, StreamSize.S1080P_16_9, StreamSize.S1440P_16_9, StreamSize.UHD, StreamSize.X_VGA};

    static {
        TYPE_BY_FORMAT.put(ImageFormat.YUV_420_888, StreamType.YUV);
        TYPE_BY_FORMAT.put(ImageFormat.JPEG, StreamType.JPEG);
        TYPE_BY_FORMAT.put(ImageFormat.JPEG_R, StreamType.JPEG_R);
        TYPE_BY_FORMAT.put(ImageFormat.RAW_SENSOR, StreamType.RAW);
    }

    public final StreamType type;
    public final StreamSize size;
    public final StreamExtension extension;

    public StreamConfig(StreamType type, StreamSize size, StreamExtension extension) {
        this.type = type;
        this.size = size;
        this.extension = extension;
    }
}
