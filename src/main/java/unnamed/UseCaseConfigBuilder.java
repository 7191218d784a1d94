/*
 * Gives access to a use case's built config and its mutable option values.
 */
package unnamed;

public interface UseCaseConfigBuilder {
    UseCaseConfiguration getUseCaseConfig();

    ValueBuilder getConfig();
}
