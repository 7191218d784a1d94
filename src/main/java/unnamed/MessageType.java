/*
 * Message event types, each carrying a fixed number from 0 to 3 that getNumber returns.
 */
package unnamed;

/** Enum constants for Message event type. */
public enum MessageType implements NumberedEnum {
    UNKNOWN(0),
    DATA_MESSAGE(1),
    TOPIC(2),
    DISPLAY_NOTIFICATION(3),
    ;

    private final int number_;

    MessageType(int value) {
        this.number_ = value;
    }

    @Override
    public final int getNumber() {
        return number_;
    }
}
