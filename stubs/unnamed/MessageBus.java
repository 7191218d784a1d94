package unnamed;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Stand-in for the Flutter engine's binary messenger. A call sent on a channel name reaches that
 * channel's handler; what the app invokes on a channel is kept in {@link #dartCalls} and handed to
 * {@link #dartSide}, which plays the Dart side.
 */
public final class MessageBus {
    public final Map<String, MethodHandler> handlers = new ConcurrentHashMap<>();
    /** Each entry is {channel, method, arguments}. */
    public final List<Object[]> dartCalls = new CopyOnWriteArrayList<>();
    public Consumer<Object[]> dartSide;

    public void setHandler(String channel, MethodHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Delivers a call from the Dart side; a channel without a handler answers notImplemented. */
    public void send(String channel, MethodCall call, MethodResult result) {
        MethodHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }

    void toDart(String channel, MethodCall call, MethodResult result) {
        Object[] entry = {channel, call.method, call.arguments};
        dartCalls.add(entry);
        if (dartSide != null) {
            dartSide.accept(entry);
        }
    }
}
