package unnamed;

/** Sends the update download's progress in percent to the Dart side on the events channel. */
public final class ProgressRunnable implements Runnable {
    public final AppUpdater updater;
    public final int progress;
    public final int kind;

    public ProgressRunnable(AppUpdater updater, int progress, int kind) {
        this.updater = updater;
        this.progress = progress;
        this.kind = kind;
    }

    @Override
    public void run() {
        updater.activity.eventSink.invokeMethod("updateProgress", progress);
    }
}
