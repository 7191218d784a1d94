package unnamed;

import android.app.Notification;
import android.content.Context;

/** The notification builder that a style is applied to, with its context. */
public final class BuilderHolder {
    public final Notification.Builder builder;
    public final Context context;

    public BuilderHolder(Notification.Builder builder, Context context) {
        this.builder = builder;
        this.context = context;
    }
}
