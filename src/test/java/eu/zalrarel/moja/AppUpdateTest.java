/*
 * Exercises the app's update channel under Robolectric. A local HTTPS server serves the bytes, and
 * the test registers the installed package and the archive's package info. It sends download or
 * install calls through the activity's engine, then checks the reply, the files left in the
 * cache's shared directory, and the progress values sent to Dart. Each download answers
 * asynchronously, so download() waits on the activity's executor and the main looper before
 * reading the reply. The refusal test reuses server, package and archive state from its earlier
 * steps.
 */
package eu.zalrarel.moja;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import unnamed.LocalHttpsServer;
import unnamed.MethodCall;
import unnamed.MethodResult;

/**
 * Robolectric can't collect an APK's certificates on API 35 (v2/v3 verification hits
 * java.nio.DirectByteBuffer, v1 a native jar reader), so the archive's package info is registered
 * for the download's path, the way ShadowPackageManager offers.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /**
     * A download from this URL succeeds; another path on the same host is refused in refusals().
     */
    static final String URL = "https://downloads.example/app/download.php";
    private LocalHttpsServer server;
    /**
     * These are built per test instance, and JUnit makes a new instance for each test, so no
     * activity or package state carries over.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final ShadowPackageManager packages = shadowOf(activity.getPackageManager());
    private final File shared = new File(activity.getCacheDir(), "shared");

    @Before
    public void start() throws Exception {
        // Created before each test and closed after it; its SSL context becomes the default socket
        // factory, so HTTPS requests reach this server.
        server = new LocalHttpsServer();
        HttpsURLConnection.setDefaultSSLSocketFactory(server.context.getSocketFactory());
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * Keeps the last answer; the default "none" tells a missing answer apart from a null success,
     * and errors become "CODE:message" for direct comparison.
     */
    static final class Reply implements MethodResult {
        Object value = "none";
        public void success(Object result) { value = result; }
        public void error(String code, String message, Object details) { value = code + ":" + message; }
        public void notImplemented() { value = "notImplemented"; }
    }

    /**
     * Each signature is the bytes of one given string; with no strings there are no signatures,
     * which refusals() uses for an unsigned archive.
     */
    static SigningInfo signedBy(String... certs) {
        SigningInfo info = new SigningInfo();
        Signature[] signatures = new Signature[certs.length];
        for (int i = 0; i < certs.length; i++) signatures[i] = new Signature(certs[i].getBytes());
        shadowOf(info).setSignatures(signatures);
        return info;
    }

    /**
     * Registers the package info for the temporary download path, update-download.apk, so the
     * archive is checked under that name; the file that is kept is app-update.apk.
     */
    void archive(String name, long code, String... certs) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.setLongVersionCode(code);
        info.signingInfo = signedBy(certs);
        packages.setPackageArchiveInfo(new File(shared, "update-download.apk").getPath(), info);
    }

    /**
     * Sends the download call and waits for an empty task submitted after it on the activity's
     * executor. It then idles the main looper so the reply is delivered, and returns what Reply
     * recorded.
     */
    Object download(String url, String sha, long size, long code) throws Exception {
        Reply reply = new Reply();
        activity.engine.send("moja/update", new MethodCall("download", Map.of("url", url, "sha256", sha, "size", size, "code", code)), reply);
        activity.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        return reply.value;
    }

    /**
     * %064x pads with leading zeros, so a digest that starts with a zero byte still gives 64 hex
     * digits.
     */
    static String sha(byte[] data) throws Exception {
        return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(data)));
    }

    /**
     * Seeding Random with the length makes the bytes repeatable; the same bytes are served at the
     * download path and returned for hashing.
     */
    byte[] serve(int length) {
        byte[] data = new byte[length];
        new java.util.Random(length).nextBytes(data);
        server.files.put("/app/download.php", data);
        return data;
    }

    /**
     * Changes the installed app's package info in place: the version code the archive must exceed
     * and the certificate it must match.
     */
    void installed(long code, String cert) {
        PackageInfo info = packages.getInternalMutablePackageInfo(activity.getPackageName());
        info.setLongVersionCode(code);
        info.signingInfo = signedBy(cert);
    }

    @Test
    public void downloadIsCheckedAndKeptWithProgress() throws Exception {
        installed(1, "cert-a");
        archive("eu.zalrarel.moja", 2, "cert-a");
        byte[] data = serve(1 << 20);
        // The digest is sent in upper case, so it is compared regardless of case; a successful
        // download answers null.
        assertNull(download(URL, sha(data).toUpperCase(), data.length, 2));
        File apk = new File(shared, "app-update.apk");
        assertEquals(apk, activity.updateInstaller.downloadedApk);
        assertArrayEquals(data, Files.readAllBytes(apk.toPath()));
        // Once the download is kept, the temporary file is gone and the in-progress flag is
        // cleared.
        assertFalse(new File(shared, "update-download.apk").exists());
        assertFalse(activity.updateInstaller.downloadInProgress);
        List<Integer> progress = new ArrayList<>();
        for (Object[] sent : activity.engine.dartCalls) {
            if (sent[1].equals("updateProgress")) progress.add((Integer) sent[2]);
        }
        // With 1 MiB of data, the last progress value is 100 and each value rises by at least 2
        // over the one before, so not every single percent is sent.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        for (int i = 1; i < progress.size(); i++) assertTrue(progress.get(i) >= progress.get(i - 1) + 2);
    }

    @Test
    public void installAsksForTheRightFirstUnderRequest4016() throws Exception {
        File apk = new File(shared, "app-update.apk");
        shared.mkdirs();
        Files.write(apk.toPath(), new byte[]{1});
        activity.updateInstaller.downloadedApk = apk;
        ShadowActivity screen = shadowOf(activity);
        Reply reply = new Reply();
        activity.engine.send("moja/update", new MethodCall("install", null), reply);
        assertNull(reply.value);
        // The first start is the unknown-app-sources settings screen, under request code 4016.
        ShadowActivity.IntentForResult settings = screen.getNextStartedActivityForResult();
        assertEquals(4016, settings.requestCode);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, screen.getNextStartedActivity().getAction());
        // A cancelled result from the settings screen starts nothing.
        screen.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertNull(screen.getNextStartedActivity());
        // Once installs may be requested, an OK result starts the package viewer with a
        // file-provider content URI, the APK MIME type and read permission.
        packages.setCanRequestPackageInstalls(true);
        screen.receiveResult(settings.intent, Activity.RESULT_OK, null);
        Intent install = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://eu.zalrarel.moja.files/shared/app-update.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void refusals() throws Exception {
        installed(1, "cert-a");
        archive("eu.zalrarel.moja", 2, "cert-a");
        byte[] data = serve(1000);
        String sha = sha(data);
        // The wrong URL, a malformed digest, size 0, and size 83,886,081 (one byte past 80 MiB)
        // all fail with this same message.
        String wrong = "UPDATE_ERROR:Failed requirement.";
        assertEquals(wrong, download("https://downloads.example/app/other.php", sha, 1000, 2));
        assertEquals(wrong, download(URL, "abc", 1000, 2));
        assertEquals(wrong, download(URL, sha, 0, 2));
        assertEquals(wrong, download(URL, sha, 83886081, 2));
        // The digest of 1000 zero bytes does not match the served random bytes.
        assertEquals("UPDATE_ERROR:Plik nie przeszedł kontroli integralności.", download(URL, sha(new byte[1000]), 1000, 2));
        // Declared sizes one below and one above the 1000 served bytes give different messages:
        // 999 a size error, 1001 an incomplete download.
        assertEquals("UPDATE_ERROR:Nieprawidłowy rozmiar aktualizacji.", download(URL, sha, 999, 2));
        assertEquals("UPDATE_ERROR:Pobieranie jest niekompletne.", download(URL, sha, 1001, 2));
        String other = "UPDATE_ERROR:Pakiet dotyczy innej aplikacji lub wersji.";
        // One message covers three cases: a declared code other than the archive's (3 vs 2), an
        // archive not newer than the installed app (2 vs 2), and an archive for another package.
        assertEquals(other, download(URL, sha, 1000, 3));
        installed(2, "cert-a");
        assertEquals(other, download(URL, sha, 1000, 2));
        installed(1, "cert-a");
        archive("eu.other", 2, "cert-a");
        assertEquals(other, download(URL, sha, 1000, 2));
        String signature = "UPDATE_ERROR:Podpis aktualizacji różni się od zainstalowanej aplikacji.";
        // Both a different certificate and no certificate at all fail the signature match.
        archive("eu.zalrarel.moja", 2, "cert-b");
        assertEquals(signature, download(URL, sha, 1000, 2));
        archive("eu.zalrarel.moja", 2);
        assertEquals(signature, download(URL, sha, 1000, 2));
        // With nothing served, the server error comes back.
        server.files.clear();
        assertEquals("UPDATE_ERROR:Serwer nie udostępnił aktualizacji.", download(URL, sha, 1000, 2));
        // After all these refusals no APK is kept and the shared directory is empty.
        assertNull(activity.updateInstaller.downloadedApk);
        assertEquals(0, shared.list().length);
        // Setting the flag directly makes the next download answer busy.
        activity.updateInstaller.downloadInProgress = true;
        assertEquals("UPDATE_BUSY:Pobieranie aktualizacji już trwa.", download(URL, sha, 1000, 2));
    }
}
