package unnamed;

/**
 * Resolves Factory instances keyed by class.
 */
public interface ProviderLookup {

    /**
     * Returns the Factory registered for the given class key.
     */
    Factory getFactory(Class key);

    /**
     * Reports whether a Factory can be obtained for key.
     */
    boolean supports(Class key);
}
