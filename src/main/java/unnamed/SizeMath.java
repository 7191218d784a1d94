/*
 * Size helpers: area multiplies width by height, so 640x480 gives 307200.
 */
package unnamed;

import android.util.Size;

public final class SizeMath {
    public static final Size REFERENCE_SIZE = new Size(0, 0);

    public static int area(Size size) {
        return size.getWidth() * size.getHeight();
    }
}
