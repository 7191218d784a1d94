package unnamed;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.graphics.drawable.IconCompat;

public final class BigPictureStyleCompat extends NotificationStyle {
    public IconCompat bigLargeIcon;
    public IconCompat bigPicture;
    public boolean bigLargeIconSet;

    @Override
    public void apply(BuilderHolder builderHolder) {
        Notification.Builder builder = builderHolder.builder;
        Context context = builderHolder.context;
        Notification.BigPictureStyle style = new Notification.BigPictureStyle(builder).setBigContentTitle(null);
        IconCompat picture = this.bigPicture;
        if (picture != null) {
            // From API 31 the picture is set as an Icon of any type. Below that it is used only
            // when it is a bitmap.
            if (Build.VERSION.SDK_INT >= 31) {
                BigPictureHelper.setBigPicture(style, picture.toIcon(context));
            } else if (picture.getType() == IconCompat.TYPE_BITMAP) {
                int type = picture.mType;
                Bitmap bitmap;
                // An unknown type uses the icon's bitmap too, which may be null.
                if (type == IconCompat.TYPE_UNKNOWN || type == IconCompat.TYPE_BITMAP) {
                    bitmap = picture.getBitmap();
                } else {
                    // Other values raise an error and return, so no large icon is applied.
                    if (type != IconCompat.TYPE_ADAPTIVE_BITMAP) {
                        ErrorHelper.illegalState(picture, "called getBitmap() on ");
                        return;
                    }
                    bitmap = picture.getBitmap();
                }
                style = style.bigPicture(bitmap);
            }
        }
        if (bigLargeIconSet) {
            IconCompat largeIcon = this.bigLargeIcon;
            if (largeIcon == null) {
                // The cast picks the Bitmap overload to clear the large icon.
                style.bigLargeIcon((Bitmap) null);
            } else {
                style.bigLargeIcon(largeIcon.toIcon(context));
            }
        }
        // On API 31 and above, this runs after the above whatever bigLargeIconSet is set to.
        if (Build.VERSION.SDK_INT >= 31) {
            BigPictureHelper.showBigPictureWhenCollapsed(style, false);
            BigPictureHelper.setContentDescription(style, null);
        }
    }

    @Override
    public String getClassName() {
        return "androidx.core.app.NotificationCompat$BigPictureStyle";
    }
}
