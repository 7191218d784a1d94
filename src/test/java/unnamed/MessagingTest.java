/*
 * Exercises the messaging path under Robolectric. The deliver helper runs a DownloadTask with a
 * broadcast PendingResult and reports whether the task finished that result. Other tests cover
 * intent handling with a completion listener, forwarding to the first record with a key, the
 * proxy-retention setting gated on the Play Services version, and single-completion task
 * semantics. ForegroundHandler.instance, PlayServices.received and the background service's
 * enqueued list are static and outlive a test. Tests therefore clear them, null them or measure
 * from a saved size instead of assuming they start empty.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Parcel;

import com.google.firebase.messaging.FirebaseMessagingService;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastPendingResult;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Arguments alternate key then value, so an odd count throws ArrayIndexOutOfBoundsException
     * when it reads pairs[i + 1]. No arguments give a message over an empty Bundle.
     */
    private static RemoteMessage message(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    private boolean deliver(RemoteMessage message) {
        // The pending result is unregistered, so no real broadcast is needed. Its Robolectric
        // shadow records a finish call, and deliver reads that record through the shadow's future.
        BroadcastReceiver.PendingResult pending = new BroadcastReceiver.PendingResult(
                0, null, null, BroadcastReceiver.PendingResult.TYPE_UNREGISTERED, false, false, null, 0, 0);
        new DownloadTask(message, context, pending, 11).run();
        return ((ShadowBroadcastPendingResult) Shadow.extract(pending)).getFuture().isDone();
    }

    @Test
    public void incomingMessageOnlineGoesToForegroundHandler() {
        // This message carries gcm.n.e and a title, and it is expected both at the handler and in
        // AppRegistry's list. The later data-only message reaches the handler but is not added to
        // the list.
        RemoteMessage message = message("gcm.n.e", "1", "gcm.n.title", "Hi");
        assertTrue(deliver(message));
        assertSame(message, ForegroundHandler.instance.value);
        assertTrue(AppRegistry.getInstance().messages.contains(message));
        RemoteMessage data = message("key", "v");
        assertTrue(deliver(data));
        assertSame(data, ForegroundHandler.instance.value);
        assertFalse(AppRegistry.getInstance().messages.contains(data));
    }

    @Test
    public void incomingMessageOfflineGoesToBackgroundServiceWithPriority() {
        // With no active network and no ForegroundHandler instance, every delivery should go to
        // the background service. The enqueued list is static, so it is cleared first to make the
        // count of 4 exact.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ForegroundHandler.instance = null;
        List<Object[]> enqueued = FlutterFirebaseMessagingBackgroundService.enqueued;
        enqueued.clear();
        assertTrue(deliver(message("google.original_priority", "high", "google.priority", "normal", "k", "v")));
        assertTrue(deliver(message("google.original_priority", "normal", "google.priority", "high")));
        assertTrue(deliver(message("google.priority", "high")));
        assertTrue(deliver(message("google.priority", "High")));
        assertNull(ForegroundHandler.instance);
        assertEquals(4, enqueued.size());
        // Each flag comes from google.original_priority when present, and otherwise from
        // google.priority. So "high" over "normal" gives true, "normal" over "high" gives false,
        // and a lone "high" gives true. "High" gives false, which shows the match is
        // case-sensitive.
        boolean[] expected = {true, false, true, false};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i], enqueued.get(i)[1]);
        }
        // The first enqueued intent holds the message Bundle marshalled into bytes under
        // "notification". The parcel must be rewound to 0 after unmarshall, or readBundle would
        // start at the end of the data.
        byte[] bytes = ((Intent) enqueued.get(0)[0]).getByteArrayExtra("notification");
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        assertEquals("v", parcel.readBundle().getString("k"));
    }

    @Test
    public void intentWorkCompletesTaskAndListenerFinishesIntent() {
        FirebaseMessagingService service = new FirebaseMessagingService() {
            @Override
            public void b(Intent intent) {
                super.b(intent);
                throw new IllegalStateException();
            }
        };
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        TaskCompletionHelper helper = new TaskCompletionHelper();
        // The listener is attached before the task completes, and InlineExecutor runs it on
        // completion. Finishing the intent is expected only from that listener.
        helper.task.addListener(new InlineExecutor(), new ImageSettingsUpdater(0, service, intent));
        assertTrue(service.finished.isEmpty());
        // DownloadTask with 10 lets the handler's exception escape, yet it must still complete
        // helper.task so that the listener records the intent in finished.
        assertThrows(IllegalStateException.class, () -> new DownloadTask(service, intent, helper, 10).run());
        assertEquals(List.of(intent), service.handled);
        assertEquals(List.of(intent), service.finished);
    }

    @Test
    public void foregroundHandlerUpdateGoesToFirstRecordWithKey() {
        ForegroundHandler a = new ForegroundHandler(), b = new ForegroundHandler(), c = new ForegroundHandler();
        // Two records share key "b", so only the first, holding b, should receive the value. c
        // stays null.
        ArrayList<ItemRecord> items = new ArrayList<>(List.of(new ItemRecord("a", a), new ItemRecord("b", b), new ItemRecord("b", c)));
        RemoteMessage value = message();
        new DownloadTask(items, value, "b", 3).run();
        assertSame(value, b.value);
        assertNull(a.value);
        assertNull(c.value);
    }

    private void playServicesVersion(int version) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        info.versionCode = version;
        // The package manager then reports this versionCode for the Play Services package, which
        // is what the version check reads.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void proxyRetentionSendsRequestAndStoresSetting() {
        // 241100000 sends requests, while 241099999 in the next test sends none, so this pair
        // marks the boundary.
        playServicesVersion(241100000);
        ClientHolder client = new ClientHolder(new CloudRpc(context));
        // PlayServices.received keeps requests from earlier tests, so only the entries after this
        // size are examined.
        int sent = PlayServices.received.size();
        MessagingPrefs.setProxyRetention(context, client, true);
        MessagingPrefs.setProxyRetention(context, client, true);
        MessagingPrefs.setProxyRetention(context, client, false);
        List<IpcRequest> received = PlayServices.received.subList(sent, PlayServices.received.size());
        // Three calls give two requests. The repeated true sends nothing because the stored value
        // already matches, and the switch to false sends the second. Both requests use what 4, and
        // their ids are consecutive.
        assertEquals(2, received.size());
        assertEquals(4, received.get(0).what);
        assertTrue(received.get(0).data.getBoolean("proxy_retention"));
        assertFalse(received.get(1).data.getBoolean("proxy_retention"));
        assertEquals(received.get(0).id + 1, received.get(1).id);
        // The default of true means a false result can only come from a stored value.
        assertFalse(MessagingPrefs.getPreferences(context).getBoolean("proxy_retention", true));
    }

    @Test
    public void proxyRetentionWithOldPlayServicesStoresNothing() {
        playServicesVersion(241099999);
        int sent = PlayServices.received.size();
        MessagingPrefs.setProxyRetention(context, new ClientHolder(new CloudRpc(context)), true);
        assertEquals(sent, PlayServices.received.size());
        assertFalse(MessagingPrefs.getPreferences(context).contains("proxy_retention"));
    }

    @Test
    public void tasksCompleteOnceAndRunListenersOnTheirExecutor() throws Exception {
        List<Object> seen = new ArrayList<>();
        int[] executed = {0};
        CompletableTask task = new CompletableTask();
        // This executor counts how often it runs, so the test can show that a listener added
        // before completion runs through its own executor.
        task.addOnSuccessListener(command -> { executed[0]++; command.run(); }, seen::add);
        assertTrue(task.trySetResult("x"));
        assertFalse(task.trySetResult("y"));
        // A listener added after completion runs immediately with the stored "x". It uses
        // InlineExecutor, so the counting executor stays at 1.
        task.addOnSuccessListener(new InlineExecutor(), seen::add);
        assertEquals(List.of("x", "x"), seen);
        assertEquals(1, executed[0]);
        // setResult throws on a completed task, where trySetResult only returns false.
        assertThrows(IllegalStateException.class, () -> task.setResult("z"));

        TaskCompletionHelper helper = new TaskCompletionHelper();
        helper.setException(new Exception("first"));
        assertFalse(helper.trySetException(new Exception("second")));
        // A failed task calls no success listener, so seen stays at two entries.
        helper.task.addOnSuccessListener(new InlineExecutor(), seen::add);
        assertEquals("first", helper.task.exception.getMessage());
        assertEquals(2, seen.size());
        // addListener passes the task itself, unlike the success listeners, which receive the
        // result.
        helper.task.addListener(new InlineExecutor(), seen::add);
        assertSame(helper.task, seen.get(2));

        PlatformViewChannelHandler signal = new PlatformViewChannelHandler(6);
        TaskCompletionHelper cancelable = new TaskCompletionHelper((CancelSignal) signal.delegate);
        assertFalse(cancelable.task.complete);
        signal.cancel();
        // Cancellation reaches the task asynchronously, so the loop polls for at most 500 × 10 ms,
        // about 5 s.
        for (int i = 0; i < 500 && !cancelable.task.complete; i++) {
            Thread.sleep(10);
        }
        assertTrue(cancelable.task.canceled);
        // A canceled task is complete, so a later exception is refused.
        assertFalse(cancelable.trySetException(new Exception()));
    }
}
