package unnamed;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import androidx.core.content.FileProvider;

import eu.zalrarel.moja.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;
import java.util.regex.Pattern;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Handles platform method calls for MainActivity. Every file it creates lives directly in
 * cache/shared.
 */
public final class MethodCallRouter implements MethodHandler {
    public final int kind;
    public final MainActivity activity;

    public MethodCallRouter(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodResult result) {
        int i = this.kind;
        MainActivity activity = this.activity;
        // kind picks the call set. 0 means files and camera, 1 means downloads, and any other
        // value means location.
        switch (i) {
            case 0:
                int i2 = MainActivity.NO_REQUEST;
                methodCall.getClass();
                String str = (String) methodCall.method;
                // The switch on hashCode picks a branch, and each case still checks equals. A name
                // with a colliding hash falls through to notImplemented.
                switch (str.hashCode()) {
                    case -1367751899:
                        if (!str.equals("camera")) {
                            break;
                        } else {
                            // Picker and camera share pendingCallback, so only one of them may be
                            // pending at a time.
                            if (activity.pendingCallback != null) {
                                result.error("BUSY", "Trwa wybieranie pliku", null);
                                return;
                            }
                            try {
                                File dir = new File(activity.getCacheDir(), "shared");
                                dir.mkdirs();
                                // A random UUID name keeps each capture from overwriting an
                                // earlier one.
                                File file = new File(dir, "camera-" + UUID.randomUUID() + ".jpg");
                                activity.pendingFile = file;
                                Uri uriForFile = FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", file);
                                // Flags 3 grant the camera app both read and write access to the
                                // output URI.
                                Intent addFlags = new Intent("android.media.action.IMAGE_CAPTURE").putExtra("output", uriForFile).addFlags(3);
                                addFlags.getClass();
                                // The URI is also put in ClipData so the grant flags cover it.
                                // EXTRA_OUTPUT alone is not covered.
                                addFlags.setClipData(ClipData.newRawUri("Zdjęcie", uriForFile));
                                // This is set just before launching so the catch can undo it.
                                // Request code 4013 marks camera results.
                                activity.pendingCallback = result;
                                activity.startActivityForResult(addFlags, 4013);
                                return;
                            } catch (Exception e) {
                                // This rolls back all pending state and removes the target file,
                                // so the next call is not rejected as BUSY.
                                activity.pendingCallback = null;
                                File file2 = activity.pendingFile;
                                if (file2 != null) {
                                    file2.delete();
                                }
                                activity.pendingFile = null;
                                result.error("CAMERA_ERROR", "Nie można otworzyć aparatu w telefonie", null);
                                return;
                            }
                        }
                    case -504772209:
                        if (!str.equals("openPath")) {
                            break;
                        } else {
                            try {
                                String path = (String) methodCall.argument("path");
                                // Canonicalizing resolves ".." and symbolic links before the
                                // parent check. Only a regular file directly inside cache/shared
                                // passes, and subdirectories fail.
                                File canonicalFile = new File(path == null ? "" : path).getCanonicalFile();
                                File parentFile = canonicalFile.getParentFile();
                                File canonicalFile2 = new File(activity.getCacheDir(), "shared").getCanonicalFile();
                                if (!Intrinsics.areEqual(parentFile, canonicalFile2) || !canonicalFile.isFile()) {
                                    throw new IllegalArgumentException("Failed requirement.");
                                }
                                Uri uriForFile2 = FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", canonicalFile);
                                String mime = (String) methodCall.argument("mime");
                                // A missing mime falls back to application/octet-stream.
                                Intent dataAndType = new Intent("android.intent.action.VIEW").setDataAndType(uriForFile2, mime == null ? "application/octet-stream" : mime);
                                // Flag 1 grants the viewing app read access to the URI.
                                activity.startActivity(dataAndType.addFlags(1));
                                result.success(null);
                                return;
                            } catch (Exception e2) {
                                // Every failure here, including the location check, reports the
                                // same FILE_ERROR.
                                result.error("FILE_ERROR", "Brak aplikacji do otwarcia tego typu dokumentu", null);
                                return;
                            }
                        }
                    case 3417674:
                        if (!str.equals("open")) {
                            break;
                        } else {
                            try {
                                // Malformed Base64 throws IllegalArgumentException and ends up as
                                // FILE_ERROR.
                                byte[] decode = Base64.decode((String) methodCall.argument("data"), 0);
                                // The cap is 5242880 = 5 × 1024 × 1024, so decoded data must not
                                // exceed 5 MiB.
                                if (decode.length > 5242880) {
                                    throw new IllegalArgumentException();
                                }
                                String str2 = (String) methodCall.argument("name");
                                if (str2 == null) {
                                    str2 = "dokument";
                                }
                                // Any character outside letters, digits, ".", "_" and "-" becomes
                                // "_", so "my file(1).pdf" becomes "my_file_1_.pdf". The result is
                                // then cut to 150 characters.
                                Pattern compile = Pattern.compile("[^a-zA-Z0-9._-]");
                                compile.getClass();
                                String truncate = StringsKt.take(compile.matcher(str2).replaceAll("_"), 150);
                                File dir2 = new File(activity.getCacheDir(), "shared");
                                dir2.mkdirs();
                                // Files older than 86400000 ms (24 hours) are purged before
                                // writing. They are collected first and deleted afterwards. If
                                // listFiles returns null, the purge is skipped.
                                File[] listFiles = dir2.listFiles();
                                if (listFiles != null) {
                                    ArrayList arrayList = new ArrayList();
                                    for (File file3 : listFiles) {
                                        if (System.currentTimeMillis() - file3.lastModified() > 86400000) {
                                            arrayList.add(file3);
                                        }
                                    }
                                    Iterator it = arrayList.iterator();
                                    while (it.hasNext()) {
                                        ((File) it.next()).delete();
                                    }
                                }
                                // The UUID prefix keeps documents that share a name apart.
                                File file4 = new File(dir2, UUID.randomUUID().toString() + "-" + truncate);
                                FilesKt.writeBytes(file4, decode);
                                Uri uriForFile3 = FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", file4);
                                String mime2 = (String) methodCall.argument("mime");
                                Intent dataAndType2 = new Intent("android.intent.action.VIEW").setDataAndType(uriForFile3, mime2 == null ? "application/octet-stream" : mime2);
                                activity.startActivity(dataAndType2.addFlags(1));
                                result.success(null);
                                return;
                            } catch (Exception e3) {
                                result.error("FILE_ERROR", "Brak aplikacji do otwarcia tego typu dokumentu", null);
                                return;
                            }
                        }
                    case 3440673:
                        if (!str.equals("pick")) {
                            break;
                        } else {
                            if (activity.pendingCallback != null) {
                                result.error("BUSY", "Trwa wybieranie pliku", null);
                                return;
                            }
                            // This is set before launching so the catch can reset it. Request code
                            // 4012 marks picker results.
                            activity.pendingCallback = result;
                            try {
                                // CATEGORY_OPENABLE limits the choice to documents that can be
                                // opened as streams.
                                activity.startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT").setType("*/*").addCategory("android.intent.category.OPENABLE"), 4012);
                                return;
                            } catch (Exception e4) {
                                activity.pendingCallback = null;
                                result.error("FILE_ERROR", "Nie można otworzyć wyboru pliku", null);
                                return;
                            }
                        }
                    case 94746189:
                        if (!str.equals("clear")) {
                            break;
                        } else {
                            // This targets the same cache/shared directory that every other branch
                            // writes into.
                            FilesKt.deleteRecursively(new File(activity.getCacheDir(), "shared"));
                            result.success(null);
                            return;
                        }
                    case 1108942029:
                        if (!str.equals("downloadPath")) {
                            break;
                        } else {
                            try {
                                File dir3 = new File(activity.getCacheDir(), "shared");
                                dir3.mkdirs();
                                // The same 24-hour purge as in "open" runs here, but names here
                                // are cut to 120 characters instead of 150.
                                File[] listFiles2 = dir3.listFiles();
                                if (listFiles2 != null) {
                                    ArrayList arrayList2 = new ArrayList();
                                    for (File file5 : listFiles2) {
                                        if (System.currentTimeMillis() - file5.lastModified() > 86400000) {
                                            arrayList2.add(file5);
                                        }
                                    }
                                    Iterator it2 = arrayList2.iterator();
                                    while (it2.hasNext()) {
                                        ((File) it2.next()).delete();
                                    }
                                }
                                String str3 = (String) methodCall.argument("name");
                                if (str3 == null) {
                                    str3 = "dokument";
                                }
                                Pattern compile2 = Pattern.compile("[^a-zA-Z0-9._-]");
                                compile2.getClass();
                                String truncate2 = StringsKt.take(compile2.matcher(str3).replaceAll("_"), 120);
                                File file6 = new File(dir3, UUID.randomUUID().toString() + "-" + truncate2);
                                // createNewFile returns false if the name exists, so a caller
                                // never receives the path of an existing file.
                                if (!file6.createNewFile()) {
                                    throw new IllegalStateException("Check failed.");
                                }
                                // This returns an empty file's canonical path for the caller to
                                // fill. openPath later accepts it because it sits directly in
                                // cache/shared.
                                result.success(file6.getCanonicalPath());
                                return;
                            } catch (Exception e5) {
                                result.error("FILE_ERROR", "Nie można przygotować miejsca na dokument", null);
                                return;
                            }
                        }
                }
                // Unknown method names and hash collisions both end here.
                result.notImplemented();
                return;
            case 1:
                int i6 = MainActivity.NO_REQUEST;
                methodCall.getClass();
                // The work runs on activity.executor so onMethodCall returns at once. DownloadTask
                // answers through result.
                activity.executor.execute(new DownloadTask(methodCall, activity, result, 13));
                return;
            default:
                int i7 = MainActivity.NO_REQUEST;
                methodCall.getClass();
                if (!((String) methodCall.method).equals("current")) {
                    result.notImplemented();
                    return;
                } else if (activity.locationCallback != null) {
                    result.error("BUSY", "Trwa ustalanie pozycji", null);
                    return;
                } else {
                    // Only an explicit Boolean.TRUE counts, so a missing or non-boolean "accurate"
                    // means false.
                    activity.accurateLocationRequested = Intrinsics.areEqual(methodCall.argument("accurate"), Boolean.TRUE);
                    // The callback is stored before requestLocation so the response can find it.
                    activity.locationCallback = result;
                    activity.requestLocation();
                    return;
                }
        }
    }
}
