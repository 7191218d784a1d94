/*
 * Finds the largest display by pixel area through the system DisplayManager and derives a
 * landscape preview size capped at 1920x1080 by area. One instance per process is created lazily,
 * and later calls to getInstance ignore the context they pass.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.util.Size;
import android.view.Display;

/**
 * Reads the displays from the context's display service.
 */
public final class DisplayInfoSource {
    private static final Size MAX_PREVIEW_SIZE = new Size(1920, 1080);
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DisplayInfoSource instance;

    private final DisplayManager displayManager;

    private DisplayInfoSource(Context context) {
        displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
    }

    public static DisplayInfoSource getInstance(Context context) {
        if (instance == null) {
            synchronized (DisplayInfoSource.class) {
                if (instance == null) {
                    // Uses the application context, so the singleton does not keep the caller's
                    // activity or service context alive.
                    instance = new DisplayInfoSource(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The largest display, leaving out those that are off when skipStateOff is set unless no
     * other display is left.
     */
    public Display getDisplay(boolean skipStateOff) {
        Display[] displays = displayManager.getDisplays();
        Display largest = null;
        // Starts below zero, so a display reporting a 0x0 size is still picked when it is the only
        // candidate.
        int largestArea = -1;
        for (Display display : displays) {
            if (skipStateOff && display.getState() == Display.STATE_OFF) {
                continue;
            }
            Point size = new Point();
            display.getRealSize(size);
            // Strictly greater, so among displays of equal area the first one listed wins.
            if (size.x * size.y > largestArea) {
                largestArea = size.x * size.y;
                largest = display;
            }
        }
        // If skipping displays that are off leaves none, the search reruns over all displays. With
        // no displays at all, the result is null.
        if (largest == null && skipStateOff) {
            return getDisplay(false);
        }
        return largest;
    }

    /**
     * The largest display's size in landscape, at most 1920x1080 by area.
     */
    public Size getPreviewSize() {
        Point point = new Point();
        getDisplay(false).getRealSize(point);
        // Longer side first, so a 1080x2400 portrait display becomes 2400x1080. Its area of
        // 2,592,000 exceeds 2,073,600, so the cap 1920x1080 is returned as is.
        Size size = new Size(Math.max(point.x, point.y), Math.min(point.x, point.y));
        return SizeMath.area(size) > SizeMath.area(MAX_PREVIEW_SIZE) ? MAX_PREVIEW_SIZE : size;
    }
}
