package unnamed;

/** Stand-in for a Flutter texture entry's frame listener slot. */
public interface ListenerSlot {
    void setListener(io.flutter.embedding.engine.renderer.e listener);

    void clearListener();
}
