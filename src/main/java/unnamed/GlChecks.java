/*
 * Guards for the renderer. One compares the initialized state with the expected state, the other
 * checks that the caller runs on the given GL thread. Both throw IllegalStateException on a
 * mismatch.
 */
package unnamed;

/**
 * Renderer state checks; each throws IllegalStateException when it fails.
 */
public final class GlChecks {
    private GlChecks() {
    }

    public static void checkInitialized(boolean initialized, boolean shouldBeInitialized) {
        if (initialized != shouldBeInitialized) {
            // The message follows the expected state: expecting true means the renderer is not
            // initialized yet.
            throw new IllegalStateException(shouldBeInitialized ? "OpenGlRenderer is not initialized" : "OpenGlRenderer is already initialized");
        }
    }

    public static void checkGlThread(Thread glThread) {
        if (glThread != Thread.currentThread()) {
            throw new IllegalStateException("Method call must be called on the GL thread.");
        }
    }
}
