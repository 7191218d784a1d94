/*
 * Interface fields are implicitly public static final, so every implementation shares these
 * CaptureOption objects. Each one pairs a "camerax.core.useCase" id with its value's class, and
 * the ids name the default session and capture configs, their unpackers, the capture type and a
 * flag that disables zero-shutter-lag.
 */
package unnamed;

/**
 * A use case's built config, and the options every use case config holds.
 */
public interface UseCaseConfiguration {
    CaptureOption CAPTURE_TYPE = new CaptureOption("camerax.core.useCase.captureType", UseCaseKind.class, null);
    CaptureOption SESSION_CONFIG = new CaptureOption("camerax.core.useCase.defaultSessionConfig", SessionSettings.class, null);
    CaptureOption SESSION_UNPACKER = new CaptureOption("camerax.core.useCase.sessionConfigUnpacker", DefaultSessionUnpacker.class, null);
    CaptureOption CAPTURE_CONFIG = new CaptureOption("camerax.core.useCase.defaultCaptureConfig", CaptureSettings.class, null);
    CaptureOption CAPTURE_UNPACKER = new CaptureOption("camerax.core.useCase.captureConfigUnpacker", DefaultCaptureUnpacker.class, null);
    CaptureOption ZSL_DISABLED = new CaptureOption("camerax.core.useCase.zslDisabled", Boolean.class, null);
}
