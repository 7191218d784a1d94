/*
 * Answers channel method calls for the main activity. Kind 0 manages a "shared" folder in the
 * cache directory: it writes, opens, clears and reserves files there, and starts the camera or the
 * document picker, exposing files through FileProvider URIs. Camera and pick park the result
 * object in activity.pendingCallback, and any further such call gets BUSY until that field is null
 * again. Kind 1 hands every call to a download task on the activity's executor. Location calls
 * keep their result in activity.locationCallback under the same one-at-a-time rule.
 */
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

public final class MethodCallRouter implements MethodHandler {
    public final int kind;
    public final MainActivity activity;

    public MethodCallRouter(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodResult result) {
        // kind picks the call set. 0 means files and camera, 1 means shares (moja/share), and any
        // other value means location.
        switch (kind) {
            case 0:
                // getClass() only forces a null check, so a null methodCall throws
                // NullPointerException before any work starts.
                methodCall.getClass();
                String method = methodCall.method;
                // The switch matches on the name's hash first and each case confirms with equals,
                // since different names can share a hash. A mismatch breaks out to notImplemented.
                switch (method.hashCode()) {
                    case -1367751899:
                        if (!method.equals("camera")) {
                            break;
                        } else {
                            // Only one camera or pick request may be outstanding at a time,
                            // because the activity holds a single pending callback.
                            if (activity.pendingCallback != null) {
                                result.error("BUSY", "Trwa wybieranie pliku", null);
                                return;
                            }
                            try {
                                File dir = new File(activity.getCacheDir(), "shared");
                                dir.mkdirs();
                                // Photos go into the same shared folder that the other file calls
                                // use, under a fresh random name ending in .jpg.
                                File file = new File(dir, "camera-" + UUID.randomUUID() + ".jpg");
                                // The target file is stored before the launch so that the failure
                                // path below can delete it.
                                activity.pendingFile = file;
                                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", file);
                                // The URI is sent both as the output extra and as clip data, with
                                // read and write grants, so the camera app may write the photo
                                // into this file.
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE").putExtra("output", uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                intent.setClipData(ClipData.newRawUri("Zdjęcie", uri));
                                activity.pendingCallback = result;
                                activity.startActivityForResult(intent, 4013);
                                return;
                            } catch (Exception e) {
                                // Every piece of state set above is undone, so later camera or
                                // pick calls are not refused as BUSY.
                                activity.pendingCallback = null;
                                File pendingFile = activity.pendingFile;
                                if (pendingFile != null) {
                                    pendingFile.delete();
                                }
                                activity.pendingFile = null;
                                result.error("CAMERA_ERROR", "Nie można otworzyć aparatu w telefonie", null);
                                return;
                            }
                        }
                    case -504772209:
                        if (!method.equals("openPath")) {
                            break;
                        } else {
                            try {
                                String path = (String) methodCall.argument("path");
                                // A null path becomes an empty string. Canonicalizing resolves
                                // ".." segments and links before the folder check.
                                File canonicalFile = new File(path == null ? "" : path).getCanonicalFile();
                                File parentFile = canonicalFile.getParentFile();
                                File sharedDir = new File(activity.getCacheDir(), "shared").getCanonicalFile();
                                // Only a regular file sitting directly inside the canonical shared
                                // folder passes. For example, cache/shared/a.pdf passes, but
                                // cache/shared/sub/a.pdf, cache/other/a.pdf and any directory
                                // fail. The exception ends as a FILE_ERROR reply.
                                if (!Intrinsics.areEqual(parentFile, sharedDir) || !canonicalFile.isFile()) {
                                    throw new IllegalArgumentException("Failed requirement.");
                                }
                                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", canonicalFile);
                                String mime = (String) methodCall.argument("mime");
                                // Without a mime argument, the generic application/octet-stream
                                // type is used.
                                Intent intent = new Intent("android.intent.action.VIEW").setDataAndType(uri, mime == null ? "application/octet-stream" : mime);
                                activity.startActivity(intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                                result.success(null);
                                return;
                            } catch (Exception e) {
                                result.error("FILE_ERROR", "Brak aplikacji do otwarcia tego typu dokumentu", null);
                                return;
                            }
                        }
                    case 3417674:
                        if (!method.equals("open")) {
                            break;
                        } else {
                            try {
                                byte[] bytes = Base64.decode((String) methodCall.argument("data"), Base64.DEFAULT);
                                // Decoded data over 5242880 bytes (5 × 1024 × 1024) is refused,
                                // and the exception becomes a FILE_ERROR reply.
                                if (bytes.length > 5242880) {
                                    throw new IllegalArgumentException();
                                }
                                String name = (String) methodCall.argument("name");
                                if (name == null) {
                                    name = "dokument";
                                }
                                // Every character other than ASCII letters, digits, dot,
                                // underscore and hyphen becomes an underscore, and the result is
                                // cut to 150 characters. For example, "my file/1.pdf" becomes
                                // "my_file_1.pdf".
                                Pattern unsafeChars = Pattern.compile("[^a-zA-Z0-9._-]");
                                String safeName = StringsKt.take(unsafeChars.matcher(name).replaceAll("_"), 150);
                                File dir = new File(activity.getCacheDir(), "shared");
                                dir.mkdirs();
                                // Before writing, files last modified more than 86400000 ms (24
                                // hours) ago are deleted. If listFiles returns null, the cleanup
                                // is skipped.
                                File[] files = dir.listFiles();
                                if (files != null) {
                                    ArrayList expired = new ArrayList();
                                    for (File candidate : files) {
                                        if (System.currentTimeMillis() - candidate.lastModified() > 86400000) {
                                            expired.add(candidate);
                                        }
                                    }
                                    Iterator iterator = expired.iterator();
                                    while (iterator.hasNext()) {
                                        ((File) iterator.next()).delete();
                                    }
                                }
                                // The random UUID prefix keeps two documents with the same name
                                // from overwriting each other.
                                File file = new File(dir, UUID.randomUUID().toString() + "-" + safeName);
                                FilesKt.writeBytes(file, bytes);
                                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", file);
                                String mime = (String) methodCall.argument("mime");
                                Intent intent = new Intent("android.intent.action.VIEW").setDataAndType(uri, mime == null ? "application/octet-stream" : mime);
                                activity.startActivity(intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                                result.success(null);
                                return;
                            } catch (Exception e) {
                                result.error("FILE_ERROR", "Brak aplikacji do otwarcia tego typu dokumentu", null);
                                return;
                            }
                        }
                    case 3440673:
                        if (!method.equals("pick")) {
                            break;
                        } else {
                            if (activity.pendingCallback != null) {
                                result.error("BUSY", "Trwa wybieranie pliku", null);
                                return;
                            }
                            activity.pendingCallback = result;
                            try {
                                // Opens the system picker for openable documents of any type.
                                // pendingCallback is already set, so the catch must clear it for
                                // pick to be retried.
                                activity.startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT").setType("*/*").addCategory("android.intent.category.OPENABLE"), 4012);
                                return;
                            } catch (Exception e) {
                                activity.pendingCallback = null;
                                result.error("FILE_ERROR", "Nie można otworzyć wyboru pliku", null);
                                return;
                            }
                        }
                    case 94746189:
                        if (!method.equals("clear")) {
                            break;
                        } else {
                            // Deletes the shared folder and everything in it, and reports success
                            // whatever deleteRecursively returns.
                            FilesKt.deleteRecursively(new File(activity.getCacheDir(), "shared"));
                            result.success(null);
                            return;
                        }
                    case 1108942029:
                        if (!method.equals("downloadPath")) {
                            break;
                        } else {
                            try {
                                File dir = new File(activity.getCacheDir(), "shared");
                                dir.mkdirs();
                                // Runs the same 24-hour cleanup as open, then reserves an empty
                                // file and returns its canonical path.
                                File[] files = dir.listFiles();
                                if (files != null) {
                                    ArrayList expired = new ArrayList();
                                    for (File candidate : files) {
                                        if (System.currentTimeMillis() - candidate.lastModified() > 86400000) {
                                            expired.add(candidate);
                                        }
                                    }
                                    Iterator iterator = expired.iterator();
                                    while (iterator.hasNext()) {
                                        ((File) iterator.next()).delete();
                                    }
                                }
                                String name = (String) methodCall.argument("name");
                                if (name == null) {
                                    name = "dokument";
                                }
                                Pattern unsafeChars = Pattern.compile("[^a-zA-Z0-9._-]");
                                // Names here are cut to 120 characters, not the 150 used by open.
                                String safeName = StringsKt.take(unsafeChars.matcher(name).replaceAll("_"), 120);
                                File file = new File(dir, UUID.randomUUID().toString() + "-" + safeName);
                                // createNewFile returns false when the name already exists or
                                // can't be created; that case becomes an exception and a
                                // FILE_ERROR reply.
                                if (!file.createNewFile()) {
                                    throw new IllegalStateException("Check failed.");
                                }
                                result.success(file.getCanonicalPath());
                                return;
                            } catch (Exception e) {
                                result.error("FILE_ERROR", "Nie można przygotować miejsca na dokument", null);
                                return;
                            }
                        }
                }
                // Reached by any unknown name, including one whose hash matches a case but whose
                // text differs.
                result.notImplemented();
                return;
            case 1:
                methodCall.getClass();
                // The call, the activity and the result go to a download task on the activity's
                // executor, and this method returns without replying itself.
                activity.executor.execute(new DownloadTask(methodCall, activity, result, 13));
                return;
            default:
                methodCall.getClass();
                if (!methodCall.method.equals("current")) {
                    result.notImplemented();
                    return;
                } else if (activity.locationCallback != null) {
                    result.error("BUSY", "Trwa ustalanie pozycji", null);
                    return;
                } else {
                    // accurate is true only when the argument is exactly Boolean.TRUE; a missing
                    // or null argument means false.
                    activity.accurateLocationRequested = Intrinsics.areEqual(methodCall.argument("accurate"), Boolean.TRUE);
                    activity.locationCallback = result;
                    activity.requestLocation();
                    return;
                }
        }
    }
}
