package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Loads a chat avatar from the portal and posts the notification with it as the large icon. When
 * the picture can't be had the notification is posted without it.
 */
public final class AvatarNotificationTask implements Runnable {
    public final String avatarUrl;
    public final Notification.Builder builder;
    public final NotificationManager manager;
    public final int id;

    public AvatarNotificationTask(String avatarUrl, Notification.Builder builder, NotificationManager manager, int id) {
        this.avatarUrl = avatarUrl;
        this.builder = builder;
        this.manager = manager;
        this.id = id;
    }

    @Override
    public void run() {
        try {
            HttpsURLConnection connection = (HttpsURLConnection) new URL(avatarUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(25000);
            try (InputStream input = connection.getInputStream()) {
                Bitmap avatar = BitmapFactory.decodeStream(input);
                if (avatar != null) {
                    builder.setLargeIcon(avatar);
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception ignored) {
        }
        manager.notify("moja_selena_chat", id, builder.build());
    }
}
