package unnamed;

/** Writes the fields of one message type. */
public interface MessageSchema {
    void writeTo(Object message, PlatformViewChannelHandler writer);
}
