package unnamed;

import eu.zalrarel.moja.MainActivity;

/** Gives up waiting for a fix (kind 1): the caller gets GPS_UNAVAILABLE with the default message. */
public final class LocationTimeout implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public LocationTimeout(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.deliverLocation(null, null);
    }
}
