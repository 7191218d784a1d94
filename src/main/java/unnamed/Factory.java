package unnamed;

/** Makes instances of the class it is registered for. */
public interface Factory {
}
