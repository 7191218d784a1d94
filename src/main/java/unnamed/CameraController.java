package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import kotlin.collections.ArraysKt;

/**
 * The control side of one camera: its characteristics and crop region, the listeners for its
 * capture results, and the capture requests it hands to the camera.
 */
public final class CameraController {
    public static final String SESSION_UPDATE_ID_TAG = "CameraControlSessionUpdateId";

    public final CameraCharacteristics characteristics;
    public final CropInfo cropInfo;
    public final ResultListeners resultListeners = new ResultListeners();
    public final CameraDeviceSession camera;
    public long sessionUpdateId;
    public FocusMeteringController focusMetering;

    public CameraController(CameraCharacteristics characteristics, CropRegionProvider cropRegion, CameraDeviceSession camera) {
        this.characteristics = characteristics;
        this.cropInfo = new CropInfo(cropRegion);
        this.camera = camera;
    }

    /**
     * The preferred AE mode if the camera offers it, else ON if offered, else OFF.
     */
    public static Integer getSupportedAeMode(CameraCharacteristics characteristics, int preferredMode) {
        int[] modes = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
        if (modes == null) {
            return CameraCharacteristics.CONTROL_AE_MODE_OFF;
        }
        return ArraysKt.contains(modes, preferredMode) ? preferredMode
                : ArraysKt.contains(modes, CameraCharacteristics.CONTROL_AE_MODE_ON)
                        ? CameraCharacteristics.CONTROL_AE_MODE_ON
                : CameraCharacteristics.CONTROL_AE_MODE_OFF;
    }

    /**
     * The preferred AF mode if the camera offers it, else continuous picture, else auto, else OFF.
     */
    public int resolveAfMode(int preferredMode) {
        int[] modes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        if (modes == null) {
            return CameraCharacteristics.CONTROL_AF_MODE_OFF;
        }
        return ArraysKt.contains(modes, preferredMode) ? preferredMode
                : ArraysKt.contains(modes, CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                        ? CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE
                : ArraysKt.contains(modes, CameraCharacteristics.CONTROL_AF_MODE_AUTO)
                        ? CameraCharacteristics.CONTROL_AF_MODE_AUTO
                : CameraCharacteristics.CONTROL_AF_MODE_OFF;
    }

    /**
     * Each change of the session's settings gets the next id: the camera gets a repeating request
     * with the focus controller's current regions (none where a list is empty), tagged with it.
     */
    public synchronized long nextSessionUpdateId() {
        long updateId = ++sessionUpdateId;
        ValueBuilder options = ValueBuilder.create();
        if (focusMetering.afRects.length > 0) {
            options.insertOption(CaptureOptions.optionKey(CaptureRequest.CONTROL_AF_REGIONS), focusMetering.afRects);
        }
        if (focusMetering.aeRects.length > 0) {
            options.insertOption(CaptureOptions.optionKey(CaptureRequest.CONTROL_AE_REGIONS), focusMetering.aeRects);
        }
        if (focusMetering.awbRects.length > 0) {
            options.insertOption(CaptureOptions.optionKey(CaptureRequest.CONTROL_AWB_REGIONS), focusMetering.awbRects);
        }
        ArrayMap tags = new ArrayMap();
        tags.put(SESSION_UPDATE_ID_TAG, updateId);
        submitCaptureRequests(Collections.singletonList(new CaptureSettings(new ArrayList(), ImmutableStore.from(options), focusMetering.templateType, new ArrayList(), true, new TagMap(tags), null)));
        return updateId;
    }

    /**
     * The camera reports a capture result: the session update id of its request and its AF state.
     * Each result listener gets it.
     */
    public void onCaptureResult(long updateId, int afState) {
        for (Object listener : new ArrayList(resultListeners.set)) {
            ((FocusResultListener) listener).onCaptureResult(updateId, afState);
        }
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
