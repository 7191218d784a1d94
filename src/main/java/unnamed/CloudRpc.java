package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/** Firebase messaging's RPC to Google Play services, from the given context. */
public final class CloudRpc {
    public final Context context;
    public final Metadata metadata;

    public CloudRpc(Context context) {
        this.context = context;
        this.metadata = new Metadata(context);
    }

    public static final class Metadata {
        public final Context context;

        public Metadata(Context context) {
            this.context = context;
        }

        /** The installed Play services version, or 0 when they are not installed. */
        public int versionCode() {
            try {
                return context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                return 0;
            }
        }
    }
}
