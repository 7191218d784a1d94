package unnamed;

import android.hardware.camera2.CameraCharacteristics;

import java.util.HashSet;
import java.util.List;

import kotlin.collections.ArraysKt;

/**
 * The control side of one camera: its characteristics and crop region, the listeners for its
 * capture results, and the capture requests it hands to the camera.
 */
public final class CameraController {
    public final CameraCharacteristics characteristics;
    public final CropInfo cropInfo;
    public final ResultListeners resultListeners = new ResultListeners();
    public final CameraStandIn camera;
    public long sessionUpdateId;

    public CameraController(CameraCharacteristics characteristics, CropRegionProvider cropRegion, CameraStandIn camera) {
        this.characteristics = characteristics;
        this.cropInfo = new CropInfo(cropRegion);
        this.camera = camera;
    }

    /**
     * The preferred AE mode if the camera offers it, else ON (1) if offered, else OFF (0).
     */
    public static Integer getSupportedAeMode(CameraCharacteristics characteristics, int preferredMode) {
        int[] modes = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
        if (modes == null) {
            return 0;
        }
        return ArraysKt.contains(modes, preferredMode) ? preferredMode : ArraysKt.contains(modes, 1) ? 1 : 0;
    }

    /**
     * The preferred AF mode if the camera offers it, else continuous picture (4), else auto (1),
     * else OFF (0).
     */
    public int resolveAfMode(int preferredMode) {
        int[] modes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        if (modes == null) {
            return 0;
        }
        return ArraysKt.contains(modes, preferredMode) ? preferredMode : ArraysKt.contains(modes, 4) ? 4 : ArraysKt.contains(modes, 1) ? 1 : 0;
    }

    /**
     * Each change of the session's settings gets the next id.
     */
    public synchronized long nextSessionUpdateId() {
        return ++sessionUpdateId;
    }

    public void addResultListener(FocusResultListener listener) {
        resultListeners.set.add(listener);
    }

    public void submitCaptureRequests(List requests) {
        camera.submitCaptureRequests(requests);
    }

    public static final class CropInfo {
        public final CropRegionProvider impl;

        public CropInfo(CropRegionProvider impl) {
            this.impl = impl;
        }
    }

    public static final class ResultListeners {
        public final HashSet set = new HashSet();
    }
}
