package unnamed;

/**
 * Which stream table a size is looked up in; without the feature-combination table the
 * capture-session tables apply.
 */
public enum CombinationQuery {
    FEATURE_COMBINATION_TABLE
}
