package unnamed;

import java.util.Map;

/** Stand-in for Flutter's method call: a method name and its arguments. */
public final class MethodCall {
    public final String method;
    public final Object arguments;
    /** The mouse cursor plugin's table of cursor names to system pointer icon ids, built on first use. */
    public static Map<String, Integer> cursorIds;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    public Object argument(String key) {
        return arguments instanceof Map ? ((Map) arguments).get(key) : null;
    }
}
