package unnamed;

/** A future whose completer is kept on the chain, to be set once. */
public final class ChainedFuture {
    public FutureCallback completer;
    public final SettableFuture delegate = FutureFactory.create(new PlatformViewChannelHandler(14, this));
}
