package unnamed;

/** Asks its sources in order. */
public final class CombinedMessageInfoSource implements MessageInfoSource {
    public MessageInfoSource[] factories;
}
