/*
 * A DefaultCaptureUnpacker subtype that adds no behaviour, with a shared instance in INSTANCE.
 */
package unnamed;

public final class StillCaptureUnpacker extends DefaultCaptureUnpacker {
    public static final StillCaptureUnpacker INSTANCE = new StillCaptureUnpacker();
}
