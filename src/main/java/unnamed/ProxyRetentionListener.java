package unnamed;

import android.content.Context;

/** Stores the proxy retention setting once Play services has accepted it. */
public final class ProxyRetentionListener implements SuccessListener {
    public final Context context;
    public final boolean proxyRetention;

    public ProxyRetentionListener(Context context, boolean proxyRetention) {
        this.context = context;
        this.proxyRetention = proxyRetention;
    }

    @Override
    public void completeVoid(Object value) {
        MessagingPrefs.getPreferences(context).edit().putBoolean("proxy_retention", proxyRetention).apply();
    }
}
