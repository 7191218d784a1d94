package unnamed;

/**
 * The priority an option value was set with.
 */
public enum StoreMetadata {
    HIGH_PRIORITY_REQUIRED,
    OPTIONAL
}
