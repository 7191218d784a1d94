package unnamed;

/** Stand-in for a Flutter texture entry that holds one frame listener. */
public class FrameListenerHolder {
    public io.flutter.embedding.engine.renderer.e listener;
}
