package unnamed;

/** Stand-in for Flutter's method call handler: what a channel runs for each call from Dart. */
public interface MethodHandler {
    void onMethodCall(MethodCall call, MethodResult result);
}
