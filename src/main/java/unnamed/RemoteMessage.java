package unnamed;

import android.os.Bundle;
import android.os.Parcel;

/** A message from Firebase Cloud Messaging, its fields kept in a bundle. */
public final class RemoteMessage implements HandlerValue {
    public final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The notification's "gcm.n." fields, or null unless "gcm.n.e" is "1". */
    public Bundle getNotificationPayload() {
        if (!"1".equals(bundle.getString("gcm.n.e"))) {
            return null;
        }
        Bundle payload = new Bundle();
        for (String key : bundle.keySet()) {
            if (key.startsWith("gcm.n.")) {
                payload.putString(key, bundle.getString(key));
            }
        }
        return payload;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeBundle(bundle);
    }
}
