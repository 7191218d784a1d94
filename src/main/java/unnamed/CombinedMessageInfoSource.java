package unnamed;

/**
 * Holds message-info sources in order; PlatformViewChannelHandler mode 1 fills it, shared source
 * first, and keeps it as its delegate. Nothing here reads the sources.
 */
public final class CombinedMessageInfoSource implements MessageInfoSource {
    public MessageInfoSource[] factories;
}
