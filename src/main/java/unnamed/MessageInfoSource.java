package unnamed;

/** Supplies the layout information of message classes. */
public interface MessageInfoSource {
}
