package unnamed;

/** The type of the message-info sources that CombinedMessageInfoSource holds; it has no methods. */
public interface MessageInfoSource {
}
