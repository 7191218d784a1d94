/*
 * Robolectric checks of small platform helpers. Each safe parcelable must read back to the same
 * bytes, a string-pair creator must skip ids it does not know, and a remote exception must map to
 * a status. Other tests cover a big-picture notification style, a biometric prompt builder,
 * bounded binary search, emoji font loading through a content provider, request listener removal,
 * an AES key store with a persisted wrapped key, and key-holder equality. The parcel helper gives
 * each read a freshly written and rewound Parcel.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.*;
import android.content.pm.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.*;

import androidx.core.graphics.drawable.IconCompat;

import com.google.common.primitives.Bytes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.security.Key;
import java.util.*;
import java.util.concurrent.*;

import javax.crypto.*;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class ParcelsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private static final StoreId ID = () -> "secure";
    /**
     * Wrapping reverses the encoded key bytes, and unwrapping reverses them back in place before
     * building an AES key. The round trip is lossless, so the store's save-and-reload path can be
     * tested without a hardware key.
     */
    private static final KeyWrapper REVERSE = new KeyWrapper() {
        public byte[] wrap(Key key) { byte[] b = key.getEncoded(); Bytes.reverse(b); return b; }
        public Key unwrap(byte[] b) { Bytes.reverse(b); return new SecretKeySpec(b, "AES"); }
    };

    /**
     * Each call returns a newly initialised cipher, so one store can get an encrypting wrapper and
     * a second store the matching decrypting one.
     */
    static Cipher ecb(int mode) throws Exception {
        var cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(new byte[16], "AES"));
        return cipher;
    }

    static Parcel parcel(Parcelable written) {
        Parcel parcel = Parcel.obtain();
        written.writeToParcel(parcel, 0);
        // Rewinding is needed because writeToParcel leaves the position at the end, where a
        // creator would read nothing.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void safeParcelsReadBackEqualAndSkipUnknownIds() {
        var route = new RouteParcel("n", "t", "k", "l", "d", new Position(1.5, -2), null);
        Parcelable[] written = {new StringPair("a", null), route, new FloatArrayParcelable(new float[]{1, 2}),
                new PayloadParcel(new OptionsParcel(true, new byte[]{1, 2}, false, 0.5f, true)), new FloatArrayParcelable(null),
                new DeviceInfoParcel(1, 2, 3, 4L << 40, 5, "tag", "msg", 8, 9), new StringPairParcelable("x", "y")};
        for (Parcelable p : written) {
            // Every tested class exposes a static CREATOR, so it is read reflectively instead of
            // being named once per type.
            Parcelable.Creator<?> creator = ReflectionHelpers.getStaticField(p.getClass(), "CREATOR");
            var read = (Parcelable) creator.createFromParcel(parcel(p));
            // Fields read back equal write the same bytes again.
            assertArrayEquals(parcel(p).marshall(), parcel(read).marshall());
        }
        // Read as a string pair, a route keeps ids 1 and 2 and skips 3 to 7.
        var strings = StringPairParcelable.CREATOR.createFromParcel(parcel(route));
        assertEquals(List.of("n", "t"), List.of(strings.first, strings.second));
    }

    @Test
    public void remoteExceptionBecomesStatus19() {
        // TransactionTooLargeException is a RemoteException. The status is expected to carry code
        // 19 and the message "SimpleName: message".
        var status = ApiCallResult.toStatus(new TransactionTooLargeException("big"));
        assertEquals("19 TransactionTooLargeException: big", status.getStatusCode() + " " + status.getStatusMessage());
    }

    @Test
    public void bigPictureStyleSetsPictureAndClearsLargeIcon() {
        var builder = new Notification.Builder(context, "c");
        var style = new BigPictureStyleCompat();
        style.bigPicture = IconCompat.createWithBitmap(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        // Setting the flag without an icon should store EXTRA_LARGE_ICON_BIG with a null value,
        // not leave the key out.
        style.bigLargeIconSet = true;
        style.apply(new BuilderHolder(builder, context));
        var extras = builder.build().extras;
        assertTrue(extras.get(Notification.EXTRA_PICTURE) instanceof Bitmap);
        assertTrue(extras.containsKey(Notification.EXTRA_LARGE_ICON_BIG) && extras.get(Notification.EXTRA_LARGE_ICON_BIG) == null);
    }

    @Test
    public void biometricBuilderTakesNegativeButton() {
        var builder = BiometricCompat.createBuilder(context).setTitle("t");
        BiometricCompat.setNegativeButtonOnExecutor(builder, "no", Executors.newSingleThreadExecutor(), (d, w) -> { });
        assertEquals("no", builder.build().getNegativeButtonText());
    }

    @Test
    public void binarySearchFindsOrGivesInsertionPointWithinSize() {
        // The middle argument limits the search. {1,3,5} with 3 finds 3 at index 1, and 4 gives ~2
        // because it falls between 3 and 5. For {1,3,7} with 2 only 1 and 3 are searched, so 7
        // gives insertion point ~2 even though it sits at index 2.
        assertEquals(1, ArrayBinarySearch.binarySearchInt(new int[]{1, 3, 5}, 3, 3));
        assertEquals(~2, ArrayBinarySearch.binarySearchInt(new int[]{1, 3, 5}, 3, 4));
        assertEquals(~2, ArrayBinarySearch.binarySearchLong(new long[]{1, 3, 7}, 2, 7));
    }

    @Test
    public void emojiFontFailsWithoutProviderAndLoadsFromSystemProvider() throws Exception {
        List<Object> seen = new ArrayList<>();
        var callback = new InitCallback() {
            public void onLoaded(Object font) { seen.add(new String((byte[]) font)); }
            public void onFailure(Throwable error) { seen.add(error.getClass()); }
        };
        var none = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        // No provider resolves the font intent yet, so the callback should get a RuntimeException
        // and the pool should be shut down.
        new DownloadTask(new AppRegistry(context), callback, none, 9).run();
        var info = new ResolveInfo();
        var provider = info.providerInfo = new ProviderInfo();
        provider.authority = "fonts";
        provider.applicationInfo = new ApplicationInfo();
        // The provider's application is marked as a system app, which is the case this test
        // expects to be accepted.
        provider.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), info);
        shadowOf(context.getContentResolver()).registerInputStream(Uri.parse("content://fonts/emoji"), new ByteArrayInputStream("font".getBytes()));
        var executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        new DownloadTask(new AppRegistry(context), callback, executor, 9).run();
        // Both pools are expected to shut down. awaitTermination waits up to 5 s for the
        // asynchronous load to end before seen is checked.
        assertTrue(none.isShutdown() && executor.awaitTermination(5, TimeUnit.SECONDS));
        assertEquals(List.of(RuntimeException.class, "font"), seen);
    }

    @Test
    public void requestMonitorDropsListenerAndQueryCompletionTellsOneOutcome() {
        List<Object> seen = new ArrayList<>();
        var listener = new RequestListener() {
            public void onError(Throwable error) { seen.add(error); }
            public void onResults(List results) { seen.add(results); }
        };
        var tracker = new RequestTracker();
        tracker.listeners.add(listener);
        // DownloadTask with 15 is expected to take the listener off the tracker.
        new DownloadTask(tracker, new MonitoredRequest() { }, listener, 15).run();
        assertTrue(tracker.listeners.isEmpty());
        var error = new Exception();
        var done = new QueryCompletion(listener);
        // A completion with an error reports only the error and drops List.of(1). With a null
        // error, the results are reported.
        new DownloadTask(error, done, List.of(1), 0).run();
        new DownloadTask(null, done, List.of(2), 0).run();
        assertEquals(List.of(error, List.of(2)), seen);
    }

    @Test
    public void keyStoresReuseWrappedKeyAndRejectTamperedData() throws Exception {
        var store = new AesKeyStore(context, REVERSE, ID);
        byte[] sealed = store.encrypt("secret".getBytes());
        // Six plaintext bytes seal to 34 bytes, a fixed overhead of 12 + 16.
        assertEquals(6 + 12 + 16, sealed.length);
        // A second store with the same id reloads and unwraps the saved key, so it can open data
        // sealed by the first store.
        assertEquals("secret", new String(new AesKeyStore(context, REVERSE, ID).decrypt(sealed)));
        byte[] tampered = sealed.clone();
        tampered[14] ^= 1;
        assertThrows(AEADBadTagException.class, () -> store.decrypt(tampered));
        // After clear, a new store makes a different key, so the old ciphertext fails its tag
        // check.
        store.clear(context);
        assertThrows(AEADBadTagException.class, () -> new AesKeyStore(context, REVERSE, ID).decrypt(sealed));
        // The other constructor wraps its key through the caller's cipher.
        byte[] again = new AesKeyStore(context, ecb(Cipher.ENCRYPT_MODE), ID).encrypt(tampered);
        // The decrypting store unwraps the key that the encrypting store saved under the same id.
        assertArrayEquals(tampered, new AesKeyStore(context, ecb(Cipher.DECRYPT_MODE), ID).decrypt(again));
    }

    @Test
    public void resourceKeyHoldersEqualByKeyAndNothingIsRetried() {
        var key = new SourceHolder(new ResourceKey() { });
        var none = new SourceHolder(null);
        // Holders compare by the held key, including a null key, so two holders of none are equal.
        assertEquals(new ResourceKeyHolder(key), new ResourceKeyHolder(key));
        assertEquals(new ResourceKeyHolder(none), new ResourceKeyHolder(none));
        assertNotEquals(new ResourceKeyHolder(key), new ResourceKeyHolder(none));
        assertFalse(new NeverRetryPolicy().shouldRetry(new Exception()));
    }
}
