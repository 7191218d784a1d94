package unnamed;

/** The state of a cancelled future: whether the cancel asked to interrupt the running work. */
public final class CancelState {
    public final boolean interrupted;

    public CancelState(boolean interrupted) {
        this.interrupted = interrupted;
    }
}
