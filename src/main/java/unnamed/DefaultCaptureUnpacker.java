/*
 * Holds no state; callers share the single INSTANCE.
 */
package unnamed;

public class DefaultCaptureUnpacker {
    public static final DefaultCaptureUnpacker INSTANCE = new DefaultCaptureUnpacker();
}
