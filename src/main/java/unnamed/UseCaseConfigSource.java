/*
 * Creates a config store for a given use-case kind and capture mode.
 */
package unnamed;

public interface UseCaseConfigSource {
    ScopedStore createConfig(UseCaseKind type, int captureMode);
}
