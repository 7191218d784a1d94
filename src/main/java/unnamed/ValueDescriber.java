package unnamed;

/** Describes a checked value in a failure message. */
public interface ValueDescriber {
}
