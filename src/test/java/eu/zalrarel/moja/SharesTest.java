/*
 * Tests sharing into the app and the files channel. Source stands in for another app's content
 * provider under authority t, and file() gives it a name, a size and a stream of 'x' bytes. call()
 * sends a method on the files channel (kind 0) or the share channel (any other kind), then drains
 * the executor and main looper. Shares arrive as intents and are staged under incoming-shares in
 * the files directory; the share channel reads, drafts, finishes or clears them. Picking, camera
 * capture and opening files go through the files channel and activity results under codes 4012 and
 * 4013.
 */
package eu.zalrarel.moja;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.graphics.*;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Base64;

import java.io.*;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class SharesTest {
    /** Another app's files as content://t/NAME; names with '~' report no size. */
    public static class Source extends ContentProvider {
        /**
         * Static, so sizes persist across tests; file() sets each name's size before query reads
         * it.
         */
        static final Map<String, Integer> sizes = new HashMap<>();
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] cols, String s, String[] a, String o) {
            String n = uri.getLastPathSegment();
            MatrixCursor c = new MatrixCursor(cols);
            // Columns are filled by name whatever projection is asked for. A name containing '~'
            // gets a null size, so those cases show that limits still apply when no size is
            // reported.
            c.newRow().add("_display_name", n).add("_size", n.contains("~") ? null : sizes.get(n));
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    static class Rec implements MethodResult {
        int calls; Object value; String code, message;
        public void success(Object r) { calls++; value = r; }
        public void error(String c, String m, Object d) { calls++; code = c; message = m; }
        public void notImplemented() { }
    }

    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(Source.class, "t");
        // FileProvider keeps the first test's cache dir; each test has its own.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map) roots.get(null)).clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    Uri file(String name, int size) throws Exception {
        byte[] b = new byte[size];
        // The content is size copies of 'x', and Source reports the same size.
        Arrays.fill(b, (byte) 'x');
        Source.sizes.put(name, size);
        Uri uri = Uri.parse("content://t/" + name);
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(b));
        return uri;
    }

    /**
     * Waits for an empty task on the executor, then runs the main looper, so replies posted back
     * are delivered before asserting.
     */
    void drain() throws Exception {
        activity.executor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper();
    }

    Rec call(int kind, String method, Object... kv) throws Exception {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) args.put((String) kv[i], kv[i + 1]);
        Rec r = new Rec();
        // Kind 0 selects the files channel; any other value selects the share channel.
        activity.engine.send(kind == 0 ? "moja/files" : "moja/share", new MethodCall(method, args), r);
        drain();
        return r;
    }

    /**
     * Returns the current staged share, or null once none is left.
     */
    Map pending() throws Exception { return (Map) call(1, "pending").value; }

    /**
     * Delivers a multi-file share with text to the running activity as a new intent.
     */
    void share(String text, Uri... uris) throws Exception {
        activity.onNewIntent(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("application/pdf").putExtra(Intent.EXTRA_TEXT, text)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(uris))));
        drain();
    }

    @Test
    public void shareIsStagedAndServed() throws Exception {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("application/pdf")
                .putExtra(Intent.EXTRA_TEXT, "Hej").putExtra(Intent.EXTRA_STREAM, file("a.pdf", 4));
        // Here the share arrives in the intent that starts the activity, not through onNewIntent.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        drain();
        Map m = pending();
        String id = (String) m.get("id");
        assertEquals("Hej", m.get("text"));
        // Staged files get ids from "0", with name, size and MIME type taken from the source.
        assertEquals(List.of(Map.of("id", "0", "name", "a.pdf", "size", 4, "mime", "application/pdf")), m.get("files"));
        // read returns the name and the file's bytes in base64; here those are the four 'x' bytes
        // of a.pdf.
        assertEquals(Map.of("name", "a.pdf", "data", "eHh4eA=="), call(1, "read", "id", id, "file", "0").value);
        // A draft with a thread, body and file ids is answered once and then appears in pending.
        assertEquals(1, call(1, "draft", "id", id, "draft", Map.of("thread_id", "t1", "body", "b", "file_ids", List.of("0"))).calls);
        assertEquals("b", ((Map) pending().get("draft")).get("body"));
        // finish removes this share; later, clear removes those left by share("x") and share("y").
        call(1, "finish", "id", id);
        assertNull(pending());
        share("x");
        share("y");
        call(1, "clear");
        assertNull(pending());
        assertEquals("Nieznana operacja", call(1, "nope").message);
    }

    @Test
    public void refusedSharesKeepTheirError() throws Exception {
        // A prefix shared by both size messages; only the start of each error is compared.
        String big = "Każdy plik może";
        Uri[] six = new Uri[6];
        for (int i = 0; i < 6; i++) six[i] = file(i + ".pdf", 1);
        // The cases are: six files over the five-file limit; an .exe; a file: URI; one byte over 5
        // MiB (5,242,881), whether or not a size is reported; and an empty file with no reported
        // size.
        Object[][] cases = {
                {six, "Możesz udostępnić do 5 plików naraz."},
                {new Uri[]{file("x.exe", 1)}, "Nieobsługiwany format: x.exe."},
                {new Uri[]{Uri.parse("file:///x/1.pdf")}, "Aplikacja źródłowa musi"},
                {new Uri[]{file("big.pdf", 5242881)}, big},
                {new Uri[]{file("big~.pdf", 5242881)}, big},
                {new Uri[]{file("empty~.pdf", 0)}, "Plik jest pusty: empty~.pdf"},
        };
        for (Object[] c : cases) {
            share("tekst", (Uri[]) c[0]);
            Map m = pending();
            // A refused share is still staged: it keeps its text, lists no files and leaves one
            // entry in its directory.
            assertTrue(((String) m.get("error")).startsWith((String) c[1]));
            assertEquals("tekst", m.get("text"));
            assertEquals(List.of(), m.get("files"));
            assertEquals(1, new File(activity.getFilesDir(), "incoming-shares/" + m.get("id")).list().length);
            // Finishing each case keeps the staged count from building up.
            call(1, "finish", "id", m.get("id"));
        }
        // 8001 'a' characters, one past the 8000-character limit; this share is left pending.
        share(new String(new char[8001]).replace('\0', 'a'));
        assertEquals("Wiadomość może mieć do 8000 znaków.", pending().get("error"));
        share("b");
        share("c");
        share("d");
        // With the long-text share still pending, b and c bring the staged count to three; d is
        // not staged, and a toast asks to finish earlier shares.
        assertEquals(3, new File(activity.getFilesDir(), "incoming-shares").list().length);
        assertEquals("Dokończ poprzednie udostępnienia w SELENA.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareChannelChecksIds() throws Exception {
        share("t", file("a.pdf", 3));
        String id = (String) pending().get("id");
        // An id with a path step is refused. File "5" fails the range requirement, while "1"
        // passes it but matches nothing, since only "0" exists.
        assertEquals("Nieprawidłowe udostępnienie", call(1, "read", "id", "../" + id, "file", "0").message);
        assertEquals("Failed requirement.", call(1, "read", "id", id, "file", "5").message);
        assertEquals("Collection contains no element matching the predicate.", call(1, "read", "id", id, "file", "1").message);
        // A draft without thread_id is refused, and so is one naming six files.
        Rec r = call(1, "draft", "id", id, "draft", Map.of("body", "b"));
        assertEquals("FILE_ERROR: Brak rozmowy", r.code + ": " + r.message);
        assertEquals("Failed requirement.", call(1, "draft", "id", id, "draft", Map.of("thread_id", "t", "file_ids", List.of("0", "1", "2", "3", "4", "5"))).message);
    }

    @Test
    public void pickAnswersOnce() throws Exception {
        Rec r = call(0, "pick");
        // pick starts an activity under code 4012; a second pick while it waits is answered BUSY.
        assertEquals(4012, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertEquals("BUSY", call(0, "pick").code);
        activity.onActivityResult(4012, Activity.RESULT_OK, new Intent().setData(file("d.txt", 3)));
        assertEquals(Map.of("name", "d.txt", "data", "eHh4"), r.value);
        r = call(0, "pick");
        // Cancelling answers once, with null.
        activity.onActivityResult(4012, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(1, null), Arrays.asList(r.calls, r.value));
        r = call(0, "pick");
        // A picked file over 5 MiB ends in FILE_ERROR.
        activity.onActivityResult(4012, Activity.RESULT_OK, new Intent().setData(file("big.pdf", 5242881)));
        assertEquals("FILE_ERROR", r.code);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraSendsTurnedPhoto() throws Exception {
        Rec r = call(0, "camera");
        // The capture target is a file-provider URI passed in the intent's clip data; pendingFile
        // is that file, which the test fills itself.
        Uri out = shadowOf(activity).getNextStartedActivityForResult().intent.getClipData().getItemAt(0).getUri();
        assertEquals("eu.zalrarel.moja.files", out.getAuthority());
        File photo = activity.pendingFile;
        // A 4100×20 white JPEG with its left half painted black, since a new Paint draws black.
        Bitmap taken = Bitmap.createBitmap(4100, 20, Bitmap.Config.ARGB_8888);
        taken.eraseColor(Color.WHITE);
        new Canvas(taken).drawRect(0, 0, 2050, 20, new Paint());
        taken.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
        ExifInterface exif = new ExifInterface(photo);
        // EXIF orientation 6 asks for a quarter turn clockwise.
        exif.setAttribute("Orientation", "6");
        exif.saveAttributes();
        activity.onActivityResult(4013, Activity.RESULT_OK, null);
        drain();
        Map<String, String> sentMap = (Map) r.value;
        assertTrue(sentMap.get("name").startsWith("Zdjecie-"));
        byte[] jpeg = Base64.decode(sentMap.get("data"), 0);
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // Turned, the image is 20×4100; it is sent as 5×1025, a quarter of that on each side.
        assertEquals(Arrays.asList(5, 1025), Arrays.asList(sent.getWidth(), sent.getHeight()));
        // Orientation 6 turns the photo clockwise: its dark left half is now on top.
        assertEquals(Arrays.asList(true, false), Arrays.asList(Color.red(sent.getPixel(2, 100)) < 64, Color.red(sent.getPixel(2, 900)) < 64));
        // The captured file is deleted once it is sent.
        assertFalse(photo.exists());
        r = call(0, "camera");
        photo = activity.pendingFile;
        photo.createNewFile();
        // A cancelled capture answers once with null and still deletes the file.
        activity.onActivityResult(4013, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(1, null), Arrays.asList(r.calls, r.value));
        assertFalse(photo.exists());
        r = call(0, "camera");
        // An OK result without a photo having been written ends in FILE_ERROR.
        activity.onActivityResult(4013, Activity.RESULT_OK, null);
        drain();
        assertEquals("FILE_ERROR", r.code);
    }

    @Test
    public void filesChannelStaysInCacheShared() throws Exception {
        // downloadPath gives a file in cache/shared whose name ends with the requested name, its
        // space and parentheses turned into underscores, after a prefix and a dash.
        String path = (String) call(0, "downloadPath", "name", "my file(1).pdf").value;
        File f = new File(path);
        assertEquals(new File(activity.getCacheDir(), "shared").getCanonicalFile(), f.getParentFile());
        assertTrue(f.getName().endsWith("-my_file_1_.pdf"));
        // openPath views a path inside shared through the file provider with the given MIME type;
        // a path that climbs out with .. is refused even though its target exists.
        assertNull(call(0, "openPath", "path", path, "mime", "application/pdf").code);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("eu.zalrarel.moja.files", view.getData().getAuthority());
        assertEquals("application/pdf", view.getType());
        new File(activity.getCacheDir(), "out.pdf").createNewFile();
        assertEquals("FILE_ERROR", call(0, "openPath", "path", f.getParent() + "/../out.pdf").code);
        // open writes the base64 data and views it, typed application/octet-stream when no MIME is
        // given; data one byte over 5 MiB is refused.
        assertNull(call(0, "open", "name", "a.txt", "data", "eHh4").code);
        assertEquals("application/octet-stream", shadowOf(activity).getNextStartedActivity().getType());
        assertEquals("FILE_ERROR", call(0, "open", "data", Base64.encodeToString(new byte[5242881], 0)).code);
        // clear removes the shared directory itself, not just its files.
        call(0, "clear");
        assertFalse(new File(activity.getCacheDir(), "shared").exists());
    }
}
