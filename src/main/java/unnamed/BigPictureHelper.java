package unnamed;

import android.app.Notification;
import android.graphics.drawable.Icon;

/** The big-picture style calls added in API 31. */
public final class BigPictureHelper {
    private BigPictureHelper() {
    }

    public static void setBigPicture(Notification.BigPictureStyle style, Icon icon) {
        style.bigPicture(icon);
    }

    /** Whether the picture also shows while the notification is collapsed. */
    public static void showBigPictureWhenCollapsed(Notification.BigPictureStyle style, boolean show) {
        style.showBigPictureWhenCollapsed(show);
    }

    /** The picture's content description. */
    public static void setContentDescription(Notification.BigPictureStyle style, CharSequence description) {
        style.setContentDescription(description);
    }
}
