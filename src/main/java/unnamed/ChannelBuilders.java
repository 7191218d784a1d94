package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/** Notification builders on the chat notification channel, which is created the first time. */
public final class ChannelBuilders {

    public static Notification.Builder create(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager.getNotificationChannel("moja_selena_chat") == null) {
            manager.createNotificationChannel(new NotificationChannel("moja_selena_chat",
                    "Wiadomo\u015bci", NotificationManager.IMPORTANCE_HIGH));
        }
        return new Notification.Builder(context, "moja_selena_chat");
    }
}
