package unnamed;

/**
 * Call handler of the spell-check (mode 28) and sensitive-content (mode 27) channels. A call goes
 * to the handler attached to the owner; with none attached it gets no reply, as on Flutter's own
 * channels.
 */
public final class ChannelCallHandler implements MethodHandler {
    public final int mode;
    public final PlatformViewChannelHandler owner;

    public ChannelCallHandler(int mode, PlatformViewChannelHandler owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        if (owner.delegate instanceof MethodHandler) {
            ((MethodHandler) owner.delegate).onMethodCall(call, result);
        }
    }
}
