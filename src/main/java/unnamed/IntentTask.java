package unnamed;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import eu.zalrarel.moja.MainActivity;

/** Stages a share intent (kind 3) in the activity's DraftStore, off the UI thread. */
public final class IntentTask implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final Intent intent;

    public IntentTask(int kind, MainActivity activity, Intent intent) {
        this.kind = kind;
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        try {
            activity.getDraftStore().handleIncomingShare(intent);
        } catch (Exception e) {
            // A refused share (the pending limit) or a failed write leaves nothing staged; the
            // user is told why on the UI thread.
            Log.w("MainActivity", "Share not staged", e);
            activity.runOnUiThread(() -> Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show());
        }
    }
}
