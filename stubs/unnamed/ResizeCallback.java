package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Flutter's resize reply: answers the resize call with the view's new buffer size. */
public final class ResizeCallback {
    public final MethodResult result;

    public ResizeCallback(MethodResult result) {
        this.result = result;
    }

    public void run(double width, double height) {
        Map<String, Object> size = new HashMap<>();
        size.put("width", width);
        size.put("height", height);
        result.success(size);
    }
}
