/*
 * Stream types. StreamConfig.TYPE_BY_FORMAT maps image formats to every type except PRIV.
 */
package unnamed;

public enum StreamType {
    PRIV,
    YUV,
    JPEG,
    JPEG_R,
    RAW
}
