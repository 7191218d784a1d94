package unnamed;

/** Stand-in for Flutter's method channel: a named channel on the engine's message bus. */
public final class MethodChannelWrapper {
    public final MessageBus messenger;
    public final String name;

    public MethodChannelWrapper(MessageBus messenger, String name) {
        this(messenger, name, StandardCodec.INSTANCE);
    }

    /**
     * The codec argument is dropped, unlike Flutter, which encodes every call with it; here values
     * pass as they are.
     */
    public MethodChannelWrapper(MessageBus messenger, String name, StandardCodec codec) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setHandler(MethodHandler handler) {
        messenger.setHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, MethodResult result) {
        messenger.toDart(name, new MethodCall(method, arguments), result);
    }
}
