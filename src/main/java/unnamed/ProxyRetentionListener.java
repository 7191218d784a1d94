package unnamed;

import android.content.Context;

/** Stores the proxy retention setting once Play services has accepted it. */
public final class ProxyRetentionListener implements TaskListener {
    public final Context context;
    public final boolean proxyRetention;

    public ProxyRetentionListener(Context context, boolean proxyRetention) {
        this.context = context;
        this.proxyRetention = proxyRetention;
    }

    /** Runs whatever the outcome; a failed or canceled task stores nothing. */
    @Override
    public void onComplete(TaskHandle task) {
        CompletableTask completed = (CompletableTask) task;
        if (completed.exception == null && !completed.canceled) {
            MessagingPrefs.getPreferences(context).edit().putBoolean("proxy_retention", proxyRetention).apply();
        }
    }
}
