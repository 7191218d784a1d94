/*
 * Tests the notifications channel. call() packs key/value pairs into the arguments, sends them
 * through the activity's engine, then waits on the executor and the main looper so the reply and
 * any posting are done. posted() finds a notification by the tag moja_selena_chat and the String
 * id's hashCode, so "m1" is found under 3428. The tests cover a shown notification's title, body,
 * visibility, icon, channel and tap target; the badge number; an avatar fetched over HTTPS from a
 * local server; the tap reaching Dart; and behaviour without notification permission.
 */
package eu.zalrarel.moja;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import unnamed.LocalHttpsServer;
import unnamed.MethodCall;
import unnamed.MethodResult;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();
    private final ShadowNotificationManager shown = shadowOf(activity.getSystemService(NotificationManager.class));

    /**
     * The default "none" tells a missing reply apart from a null success.
     */
    static final class Reply implements MethodResult {
        Object value = "none";
        public void success(Object result) { value = result; }
        public void error(String code, String message, Object details) { value = code + ":" + message; }
        public void notImplemented() { value = "notImplemented"; }
    }

    Object call(String method, Object... kv) throws Exception {
        Map<String, Object> args = new HashMap<>();
        // Arguments come in name, value order; an odd count would fail on kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) args.put((String) kv[i], kv[i + 1]);
        Reply reply = new Reply();
        activity.engine.send("moja/notifications", new MethodCall(method, args), reply);
        activity.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        return reply.value;
    }

    Notification posted(String id) {
        return shown.getNotification("moja_selena_chat", id.hashCode());
    }

    void grant() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @Test
    public void showPostsUnderTagAndIdOnTheChannel() throws Exception {
        grant();
        // public_content set to true gives public visibility.
        assertNull(call("show", "title", "Anna", "body", "Hej", "target", "messages", "id", "m1", "public_content", true));
        Notification n = posted("m1");
        assertEquals("Anna", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hej", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Notification.VISIBILITY_PUBLIC, n.visibility);
        assertEquals("eu.zalrarel.moja:drawable/ic_notification", activity.getResources().getResourceName(n.getSmallIcon().getResId()));
        assertEquals("moja_selena_chat", n.getChannelId());
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel("moja_selena_chat"));
        // The tap intent carries the target under selena_target; a method the channel does not
        // know answers notImplemented.
        assertEquals("messages", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("selena_target"));
        assertEquals("notImplemented", call("ring"));
    }

    @Test
    public void badgeNumberIsShown() throws Exception {
        grant();
        // The count set by badge becomes the number on the next notification shown.
        assertNull(call("badge", "count", 4));
        call("show", "id", "b1");
        assertEquals(4, posted("b1").number);
    }

    @Test
    public void chatAvatarIsPostedAndStillPostedWithoutIt() throws Exception {
        grant();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8×8 PNG is served from the local server as the avatar.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        try (LocalHttpsServer portal = new LocalHttpsServer()) {
            HttpsURLConnection.setDefaultSSLSocketFactory(portal.context.getSocketFactory());
            portal.files.put("/profile_photo14.php", png.toByteArray());
            String url = "https://portal.example/profile_photo14.php?u=7";
            // A fetched avatar becomes the large icon; once the server has nothing, the
            // notification is still posted, just without one.
            assertNull(call("show", "target", "chat:7", "id", "c1", "avatar_url", url));
            assertNotNull(posted("c1").getLargeIcon());
            portal.files.clear();
            call("show", "target", "chat:7", "id", "c2", "avatar_url", url);
            assertNull(posted("c2").getLargeIcon());
        }
    }

    @Test
    public void tapSendsOpenToDart() throws Exception {
        grant();
        call("show", "target", "chat:9", "id", "t1");
        Intent tap = shadowOf(posted("t1").contentIntent).getSavedIntent();
        // Delivering the tap intent as a new intent sends open, with the target, to Dart on the
        // events channel.
        controller.newIntent(tap);
        Object[] last = activity.engine.dartCalls.get(activity.engine.dartCalls.size() - 1);
        assertEquals("moja/events", last[0]);
        assertEquals("open", last[1]);
        assertEquals(Map.of("target", "chat:9"), last[2]);
    }

    @Test
    public void withoutPermissionNothingIsPostedAndBadgeZeroClearsAll() throws Exception {
        // Without the permission, show still answers null but posts nothing.
        assertNull(call("show", "id", "p1"));
        assertEquals(0, shown.size());
        grant();
        call("show", "id", "p1");
        call("show", "id", "p2");
        assertEquals(2, shown.size());
        // badge with no count sets the count to 0 and removes every shown notification.
        assertNull(call("badge"));
        assertEquals(0, activity.badgeCount);
        assertEquals(0, shown.size());
    }
}
