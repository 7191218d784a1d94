package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Rational;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Focus and metering of one camera. DownloadTask kind 12 starts a session on it; this holds the
 * session's regions, completer, result listener and timers.
 */
public final class FocusMeteringController {
    public static final MeteringRectangle[] EMPTY_RECTANGLES = new MeteringRectangle[0];
    /**
     * Side of a metering rectangle, as a fraction of the crop region.
     */
    public static final float POINT_SIZE = 0.15f;

    public final CameraController cameraControl;
    public final ScheduledExecutorService scheduler;
    public volatile boolean active;
    public Rational previewAspectRatio;
    public int templateType = 1;
    public MeteringRectangle[] afRects = EMPTY_RECTANGLES;
    public MeteringRectangle[] aeRects = EMPTY_RECTANGLES;
    public MeteringRectangle[] awbRects = EMPTY_RECTANGLES;
    public boolean afTriggered;
    public boolean focusCompleted;
    public int focusResult;
    public long focusSessionId;
    public FocusResultListener sessionListener;
    public FutureCallback runningCompleter;
    public Future timeoutFuture;
    public Future autoCancelFuture;

    public FocusMeteringController(CameraController cameraControl, ScheduledExecutorService scheduler) {
        this.cameraControl = cameraControl;
        this.scheduler = scheduler;
        cameraControl.focusMetering = this;
    }

    /**
     * Turns points (PointF, 0..1 of the preview) into at most maxRegions rectangles in sensor
     * coordinates, for the mode given (1 AF, 2 AE, 4 AWB; all are mapped alike). Points outside 0..1
     * are skipped. Where the preview's aspect ratio differs from the crop region's, the point is
     * moved into the part of the crop region the preview shows. Each rectangle is POINT_SIZE of the
     * crop region around the point, clipped to it.
     */
    public List convertMeteringPoints(List points, int maxRegions, Rational aspectRatio, Rect cropRegion, int meteringMode) {
        ArrayList rectangles = new ArrayList();
        Rational cropRatio = new Rational(cropRegion.width(), cropRegion.height());
        for (Object item : points) {
            if (rectangles.size() >= maxRegions) {
                break;
            }
            PointF point = (PointF) item;
            if (point.x < 0f || point.x > 1f || point.y < 0f || point.y > 1f) {
                continue;
            }
            float x = point.x;
            float y = point.y;
            if (aspectRatio.compareTo(cropRatio) > 0) {
                // The preview is wider: the crop region reaches above and below what it shows.
                float heightOfFov = (float) (aspectRatio.doubleValue() / cropRatio.doubleValue());
                y = ((heightOfFov - 1f) / 2f + y) / heightOfFov;
            } else if (aspectRatio.compareTo(cropRatio) < 0) {
                float widthOfFov = (float) (cropRatio.doubleValue() / aspectRatio.doubleValue());
                x = ((widthOfFov - 1f) / 2f + x) / widthOfFov;
            }
            int centerX = (int) (cropRegion.left + x * cropRegion.width());
            int centerY = (int) (cropRegion.top + y * cropRegion.height());
            int halfWidth = (int) (POINT_SIZE * cropRegion.width()) / 2;
            int halfHeight = (int) (POINT_SIZE * cropRegion.height()) / 2;
            Rect rect = new Rect(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
            if (rect.intersect(cropRegion) && rect.width() > 0 && rect.height() > 0) {
                rectangles.add(new MeteringRectangle(rect, MeteringRectangle.METERING_WEIGHT_MAX));
            }
        }
        return rectangles;
    }
}
