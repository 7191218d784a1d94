package unnamed;

/**
 * Holds only its mode: SHARED (0) is the first source that PlatformViewChannelHandler mode 1 lists,
 * and mode 1 is that handler's defaultFactory, kept when the descriptor-based source can't be
 * loaded. Nothing reads the mode.
 */
public final class BasicMessageInfoSource implements MessageInfoSource {
    public static final BasicMessageInfoSource SHARED = new BasicMessageInfoSource(0);
    public final int mode;

    public BasicMessageInfoSource(int mode) {
        this.mode = mode;
    }
}
