package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One capture request's surfaces, options, template, callbacks and tags.
 */
public final class CaptureSettings {
    public static final CaptureSettings DEFAULT = new CaptureSettings(new ArrayList(), ImmutableStore.EMPTY, -1, new ArrayList(), false, TagMap.EMPTY, null);

    public final List surfaces;
    public final ImmutableStore options;
    public final int templateType;
    public final List callbacks;
    public final boolean useRepeatingSurface;
    public final TagMap tags;
    public final Object captureResult;

    public CaptureSettings(List surfaces, ImmutableStore options, int templateType, List callbacks, boolean useRepeatingSurface, TagMap tags, Object captureResult) {
        this.surfaces = surfaces;
        this.options = options;
        this.templateType = templateType;
        this.callbacks = callbacks;
        this.useRepeatingSurface = useRepeatingSurface;
        this.tags = tags;
        this.captureResult = captureResult;
    }
}
