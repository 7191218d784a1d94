package unnamed;

/** A value a foreground handler holds; a received message is one. */
public interface HandlerValue {
}
