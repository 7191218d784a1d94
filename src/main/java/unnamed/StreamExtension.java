package unnamed;

/**
 * The stream use case a config carries through unchanged.
 */
public enum StreamExtension {
    DEFAULT
}
