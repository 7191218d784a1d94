package unnamed;

/** Mode 0 (SHARED) serves the generated lite messages; mode 1 is the empty source used when no other is found. */
public final class BasicMessageInfoSource implements MessageInfoSource {
    public static final BasicMessageInfoSource SHARED = new BasicMessageInfoSource(0);
    public final int mode;

    public BasicMessageInfoSource(int mode) {
        this.mode = mode;
    }
}
