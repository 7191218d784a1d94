/*
 * Maps an image format and a target size to a StreamConfig of stream type, size bucket and
 * extension. The type comes from the format table, with PRIV as the fallback. The bucket is chosen
 * from the SizeRepository's sizes by camera mode: mode 1 uses two fixed buckets, the
 * feature-combination query needs an exact size match, and any other case compares the target area
 * against a series of limits. When nothing fits, the bucket stays NOT_SUPPORT.
 */
package unnamed;

import android.util.Size;

import java.util.HashMap;

public abstract class ConfigSelector {
    public static StreamConfig createConfig(StreamType type, StreamSize resolution, StreamExtension extensionType) {
        return new StreamConfig(type, resolution, extensionType);
    }

    public static StreamConfig selectConfig(int imageFormat, Size targetSize, SizeRepository sizeRepository, int cameraMode, CombinationQuery featureCombinationQuery, StreamExtension extensionType) {
        HashMap maximumSizes = sizeRepository.maximumSizes;
        StreamType type = (StreamType) StreamConfig.TYPE_BY_FORMAT.get(imageFormat);
        if (type == null) {
            type = StreamType.PRIV;
        }
        StreamSize resolution = StreamSize.NOT_SUPPORT;
        // Buckets are compared by pixel area, not shape: 1280x720 and 960x960 both have 921600
        // pixels and land in the same bucket.
        int area = targetSize.getWidth() * targetSize.getHeight();
        // With mode 1 only the 720p and 1440p buckets are considered.
        if (cameraMode == 1) {
            if (area <= SizeMath.area((Size) sizeRepository.s720pSizes.get(imageFormat))) {
                resolution = StreamSize.S720P_16_9;
            } else if (area <= SizeMath.area((Size) sizeRepository.s1440pSizes.get(imageFormat))) {
                resolution = StreamSize.S1440P_4_3;
            }
        } else if (featureCombinationQuery == CombinationQuery.FEATURE_COMBINATION_TABLE) {
            Size maximumSize = (Size) maximumSizes.get(imageFormat);
            // Only an exact width and height match counts, and the first matching entry wins.
            for (StreamSize choice : StreamConfig.FEATURE_SIZES) {
                if (targetSize.equals(choice.getSize())) {
                    resolution = choice;
                    break;
                }
            }
            // An exact match with the format's maximum size gives MAXIMUM only when no feature
            // size matched.
            if (resolution == StreamSize.NOT_SUPPORT && targetSize.equals(maximumSize)) {
                resolution = StreamSize.MAXIMUM;
            }
        } else if (area <= SizeMath.area(sizeRepository.vgaSize)) {
            resolution = StreamSize.VGA;
        } else if (area <= SizeMath.area(sizeRepository.previewSize)) {
            resolution = StreamSize.PREVIEW;
        } else if (area <= SizeMath.area(sizeRepository.recordSize)) {
            resolution = StreamSize.RECORD;
        } else {
            Size maximumSize = (Size) maximumSizes.get(imageFormat);
            Size ultraMaximumSize = (Size) sizeRepository.ultraMaximumSizes.get(imageFormat);
            // A missing maximum size counts as fitting; mode 2 skips MAXIMUM and tries
            // ULTRA_MAXIMUM instead.
            if ((maximumSize == null || area <= maximumSize.getWidth() * maximumSize.getHeight()) && cameraMode != 2) {
                resolution = StreamSize.MAXIMUM;
            } else if (ultraMaximumSize != null && area <= ultraMaximumSize.getWidth() * ultraMaximumSize.getHeight()) {
                resolution = StreamSize.ULTRA_MAXIMUM;
            }
        }

        return createConfig(type, resolution, extensionType);
    }
}
