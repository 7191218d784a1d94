package unnamed;

/**
 * A capture session being opened over its configured surfaces; ImageSettingsUpdater names it in
 * its log.
 */
public class CaptureSessionBase {
}
