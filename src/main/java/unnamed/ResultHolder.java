package unnamed;

/** Holds the callback that a plugin call completes through (PlatformViewChannelHandler mode 12). */
public final class ResultHolder {
    public final ResultCallback callback;

    public ResultHolder(ResultCallback callback) {
        this.callback = callback;
    }
}
