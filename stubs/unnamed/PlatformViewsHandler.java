package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Flutter's platform views controller: makes a view of a registered type through its
 * factory, keeps the views by id and applies the channel's requests to them.
 */
public class PlatformViewsHandler {
    /** Stand-in for Flutter's platform view factory. */
    public interface Factory {
        EmbeddedView create(Context context, int viewId, Object args);
    }

    public final Context context;
    public final Map<String, Factory> factories = new HashMap<>();
    public final Map<Integer, EmbeddedView> views = new HashMap<>();
    public boolean directLayerMode;
    public boolean synchronizeToNativeViewHierarchy = true;
    private long nextTextureId;

    public PlatformViewsHandler(Context context) {
        this.context = context;
    }

    public void register(String viewType, Factory factory) {
        factories.put(viewType, factory);
    }

    public boolean isDirectLayerMode() {
        return directLayerMode;
    }

    public void createDirect(PlatformViewCreationRequest request) {
        create(request);
    }

    public void createHybrid(PlatformViewCreationRequest request) {
        create(request);
    }

    /** As in Flutter, a view holding a SurfaceView can't be drawn to a texture: -2 is the hybrid fallback. */
    public long createTextureView(PlatformViewCreationRequest request) {
        FrameLayout container = create(request).getContainer();
        if (request.displayMode == TextureFallbackMode.TEXTURE_WITH_HYBRID_FALLBACK && holdsSurfaceView(container)) {
            return -2;
        }
        container.setLayoutParams(new FrameLayout.LayoutParams(px(request.logicalWidth), px(request.logicalHeight)));
        container.setX(px(request.logicalLeft));
        container.setY(px(request.logicalTop));
        // The id is just a counter from 0 and no texture is made or registered, unlike Flutter,
        // whose id comes from the engine's texture registry.
        return nextTextureId++;
    }

    public void offset(int viewId, double top, double left) {
        FrameLayout container = view(viewId, "offset").getContainer();
        container.setX(px(left));
        container.setY(px(top));
    }

    public void resize(PlatformViewResizeRequest request, ResizeCallback onComplete) {
        view(request.viewId, "resize").getContainer().setLayoutParams(
                new FrameLayout.LayoutParams(px(request.newLogicalWidth), px(request.newLogicalHeight)));
        onComplete.run(request.newLogicalWidth, request.newLogicalHeight);
    }

    public void clearFocus(int viewId) {
        view(viewId, "clear focus of").getContainer().clearFocus();
    }

    public void synchronizeToNativeViewHierarchy(boolean synchronize) {
        synchronizeToNativeViewHierarchy = synchronize;
    }

    /** Dispatches the touch at its first pointer's x and y (entries 7 and 8 of the pointer's coords). */
    public void onTouch(PlatformViewTouch touch) {
        FrameLayout container = view(touch.viewId, "touch").getContainer();
        List coords = (List) ((List) touch.rawPointerCoords).get(0);
        // Only the first pointer is used; pointerCount, buttonState, precision, deviceId,
        // edgeFlags, source and flags are ignored, unlike Flutter, which builds the event from all
        // of them.
        MotionEvent event = MotionEvent.obtain(touch.downTime.longValue(), touch.eventTime.longValue(), touch.action,
                ((Number) coords.get(7)).floatValue(), ((Number) coords.get(8)).floatValue(), touch.metaState);
        container.dispatchTouchEvent(event);
        event.recycle();
    }

    public void setDirection(int viewId, int direction) {
        view(viewId, "set the direction of").getContainer().setLayoutDirection(direction);
    }

    public void dispose(int viewId) {
        view(viewId, "dispose").destroy();
        views.remove(viewId);
    }

    private EmbeddedView create(PlatformViewCreationRequest request) {
        Factory factory = factories.get(request.viewType);
        if (factory == null) {
            throw new IllegalStateException("Trying to create a platform view of unregistered type: " + request.viewType);
        }
        if (views.containsKey(request.viewId)) {
            throw new IllegalStateException("Trying to create an already created platform view, view id: " + request.viewId);
        }
        EmbeddedView view = factory.create(context, request.viewId, decode(request.params));
        // The direction is applied without a check, unlike Flutter, which throws for anything but
        // left-to-right or right-to-left.
        view.getContainer().setLayoutDirection(request.direction);
        views.put(request.viewId, view);
        return view;
    }

    private EmbeddedView view(int viewId, String action) {
        EmbeddedView view = views.get(viewId);
        if (view == null) {
            throw new IllegalStateException("Trying to " + action + " an unknown platform view with id: " + viewId);
        }
        return view;
    }

    /** Flutter decodes creation params with the factory's codec; here they are the UTF-8 JSON of a map. */
    private static Map<String, Object> decode(ByteBuffer params) {
        if (params == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(StandardCharsets.UTF_8.decode(params).toString());
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.isNull(key) ? null : json.get(key));
            }
            return map;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean holdsSurfaceView(View view) {
        if (view instanceof SurfaceView) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holdsSurfaceView(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private int px(double logical) {
        return (int) Math.round(logical * context.getResources().getDisplayMetrics().density);
    }
}
