/*
 * Two config options under the "camerax.core.target" prefix: one whose value is a Class and one
 * whose value is a String name.
 */
package unnamed;

public final class TargetConfigOptions {
    public static final CaptureOption TARGET_CLASS = new CaptureOption("camerax.core.target.class", Class.class, null);
    public static final CaptureOption TARGET_NAME = new CaptureOption("camerax.core.target.name", String.class, null);
}
