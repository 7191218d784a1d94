package unnamed;

/** A callback that does nothing. */
public interface NoOpCallback {
    void noOp();
}
