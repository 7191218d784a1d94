/*
 * Looks up type information for a class and reports whether a class is supported.
 */
package unnamed;

public interface TypeAdapterProvider {
    TypeInfo getAdapter(Class type);

    boolean isSupported(Class type);
}
