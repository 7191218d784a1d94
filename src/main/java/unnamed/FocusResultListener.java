package unnamed;

/**
 * Watches capture results for one focus session, from the session update it was added for.
 */
public final class FocusResultListener {
    public final FocusMeteringController controller;
    public final boolean continuousAf;
    public final long sessionUpdateId;

    public FocusResultListener(FocusMeteringController controller, boolean continuousAf, long sessionUpdateId) {
        this.controller = controller;
        this.continuousAf = continuousAf;
        this.sessionUpdateId = sessionUpdateId;
    }
}
