/*
 * Holds no state; callers share the single INSTANCE, and the class cannot be subclassed.
 */
package unnamed;

public final class DefaultSessionUnpacker {
    public static final DefaultSessionUnpacker INSTANCE = new DefaultSessionUnpacker();
}
