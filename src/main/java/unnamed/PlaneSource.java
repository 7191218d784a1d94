package unnamed;

import java.nio.ByteBuffer;

/**
 * One plane of an image: its pixel data and how it is laid out.
 */
public interface PlaneSource {
    int getRowStride();

    int getPixelStride();

    ByteBuffer getBuffer();
}
