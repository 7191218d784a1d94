package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import eu.zalrarel.moja.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * The start: runs MainActivity under Robolectric, with the Flutter host stand-in, and plays the
 * Dart side and the phone's part from a session file (-Dsession=FILE), one step a line:
 * <pre>
 * call CHANNEL METHOD [JSON]          a method call from Dart; its reply is printed ($id: the last
 *                                     "id" replied, $last: the last string replied; a JSON object
 *                                     under "params" goes as its UTF-8 bytes, as Dart sends them)
 * share TEXT [| FILE ...]             another app shares text and local files
 * result CODE ok|cancel [FILE]        the answer to an activity the app started (picker, camera, settings)
 * grant PERMISSION ...                the user grants permissions in the settings
 * permission CODE grant|deny          the answer to the app's permission request
 * fix LAT LON [ACCURACY]              a position fix from GPS
 * tap                                 a tap on the notification posted last
 * wait MILLIS                         time passing
 * serve PATH FILE                     the stand-in server (LocalHttpsServer, started on first use)
 *                                     serves FILE under PATH of the code's addresses
 * archive PACKAGE CODE SIGNER         what the package manager reads from the downloaded update
 * installed CODE SIGNER               the installed app's version code and signer
 * </pre>
 * "result 4016 ok" means the user allowed installs in the settings. Every reply, every call the
 * app makes to the Dart side, every activity it starts and every notification it posts is printed.
 * Photos are decoded and turned by Robolectric's native graphics, as on a phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public final class StartSession {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private LocalHttpsServer server;
    private final Map<Notification, Boolean> shown = new IdentityHashMap<>();
    private Notification lastPosted;
    /** The activities started for a result, by request code: a permission answer goes to its request. */
    private final Map<Integer, Intent> awaiting = new HashMap<>();
    /** The first "id" in the last reply; a later step names it as $id. */
    private static Object lastId;
    /** The last string replied; a later step names it as $last. */
    private static String lastString;

    @Test
    public void run() throws Exception {
        String session = System.getProperty("session");
        if (session == null) {
            throw new IllegalArgumentException("Pass the session file with -Dsession=FILE");
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.engine.dartSide = entry -> System.out.println("  dart <- " + entry[0] + " " + entry[1] + " " + entry[2]);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        for (String line : Files.readAllLines(new File(session).toPath())) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            line = line.replace("$id", String.valueOf(lastId)).replace("$last", String.valueOf(lastString));
            System.out.println("> " + line);
            step(line.split("\\s+", 4), line);
            settle();
        }
        if (server != null) {
            server.close();
        }
        System.out.println("session done");
    }

    private void step(String[] words, String line) throws Exception {
        switch (words[0]) {
            case "call": {
                Object arguments = words.length > 3 ? fromJson(new JSONArray("[" + words[3] + "]").get(0)) : null;
                activity.engine.send(words[1], new MethodCall(words[2], arguments), reply(words[1] + " " + words[2]));
                break;
            }
            case "share": {
                String[] parts = line.substring(5).split("\\|");
                String text = parts[0].trim();
                ArrayList<Uri> uris = new ArrayList<>();
                if (parts.length > 1) {
                    for (String name : parts[1].trim().split("\\s+")) {
                        uris.add(provide(name));
                    }
                }
                Intent share = new Intent(uris.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND).setType("*/*");
                if (!text.isEmpty()) {
                    share.putExtra(Intent.EXTRA_TEXT, text);
                }
                if (uris.size() == 1) {
                    share.putExtra(Intent.EXTRA_STREAM, uris.get(0));
                } else if (uris.size() > 1) {
                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                }
                controller.newIntent(share);
                break;
            }
            case "result": {
                int code = Integer.parseInt(words[1]);
                boolean ok = words[2].equals("ok");
                if (ok && code == 4016) {
                    shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
                }
                Intent data = null;
                if (ok && words.length > 3) {
                    if (activity.pendingFile != null) {
                        Files.copy(new File(words[3]).toPath(), activity.pendingFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    } else {
                        data = new Intent().setData(provide(words[3]));
                    }
                }
                activity.onActivityResult(code, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
                break;
            }
            case "grant":
                shadowOf(activity.getApplication()).grantPermissions(line.substring(5).trim().split("\\s+"));
                break;
            case "permission": {
                // The platform answers the request's activity; the activity then ends the request.
                Intent request = awaiting.remove(Integer.parseInt(words[1]));
                if (request == null) {
                    System.out.println("  no permission request " + words[1]);
                    break;
                }
                String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                int[] results = new int[asked.length];
                boolean grant = words[2].equals("grant");
                for (int i = 0; i < asked.length; i++) {
                    results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                }
                if (grant) {
                    shadowOf(activity.getApplication()).grantPermissions(asked);
                }
                shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
                break;
            }
            case "fix": {
                Location location = new Location(LocationManager.GPS_PROVIDER);
                location.setLatitude(Double.parseDouble(words[1]));
                location.setLongitude(Double.parseDouble(words[2]));
                location.setAccuracy(words.length > 3 ? Float.parseFloat(words[3]) : 5f);
                location.setTime(System.currentTimeMillis());
                shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
                break;
            }
            case "tap":
                if (lastPosted == null) {
                    System.out.println("  no notification to tap");
                    break;
                }
                controller.newIntent(shadowOf(lastPosted.contentIntent).getSavedIntent());
                break;
            case "wait":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
                break;
            case "serve":
                if (server == null) {
                    server = new LocalHttpsServer();
                    HttpsURLConnection.setDefaultSSLSocketFactory(server.context.getSocketFactory());
                }
                server.files.put(words[1], Files.readAllBytes(new File(words[2]).toPath()));
                break;
            case "archive": {
                PackageInfo info = new PackageInfo();
                info.packageName = words[1];
                info.setLongVersionCode(Long.parseLong(words[2]));
                info.signingInfo = signedBy(words[3]);
                // DownloadTask downloads the update to this file before it checks it.
                File download = new File(new File(activity.getCacheDir(), "shared"), "update-download.apk");
                shadowOf(activity.getPackageManager()).setPackageArchiveInfo(download.getPath(), info);
                break;
            }
            case "installed": {
                PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
                info.setLongVersionCode(Long.parseLong(words[1]));
                info.signingInfo = signedBy(words[2]);
                break;
            }
            default:
                System.out.println("  unknown step");
        }
    }

    /** Lets the app's background work and the UI thread's queue run out, and shows what it started. */
    private void settle() throws Exception {
        for (int round = 0; round < 50; round++) {
            activity.executor.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("  phone <- starts " + started.getAction() + (started.getData() != null ? " " + started.getData() : ""));
        }
        ShadowActivity.IntentForResult forResult;
        while ((forResult = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            awaiting.put(forResult.requestCode, forResult.intent);
        }
        List<Notification> posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (Notification notification : posted) {
            // A notification posted again under its tag and id is a new Notification object.
            if (shown.put(notification, Boolean.TRUE) == null) {
                lastPosted = notification;
                System.out.println("  notification: " + notification.extras.get(Notification.EXTRA_TITLE) + " / " + notification.extras.get(Notification.EXTRA_TEXT)
                        + (notification.getLargeIcon() != null ? " (with picture)" : ""));
            }
        }
    }

    private static SigningInfo signedBy(String signer) {
        SigningInfo info = new SigningInfo();
        shadowOf(info).setSignatures(new Signature[]{new Signature(signer.getBytes(StandardCharsets.UTF_8))});
        return info;
    }

    /** A local file offered by another app: copied to where the app's FileProvider serves it. */
    private Uri provide(String path) throws Exception {
        File dir = new File(activity.getCacheDir(), "shared");
        dir.mkdirs();
        File copy = new File(dir, new File(path).getName());
        Files.copy(new File(path).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", copy);
    }

    private static MethodResult reply(String call) {
        return new MethodResult() {
            @Override
            public void success(Object result) {
                Object id = findId(result);
                lastId = id != null ? id : lastId;
                lastString = result instanceof String ? (String) result : lastString;
                String text = String.valueOf(result);
                System.out.println("  reply " + call + ": " + (text.length() > 300 ? text.substring(0, 300) + "..." : text));
            }

            @Override
            public void error(String code, String message, Object details) {
                System.out.println("  reply " + call + ": error " + code + " " + message);
            }

            @Override
            public void notImplemented() {
                System.out.println("  reply " + call + ": not implemented");
            }
        };
    }

    private static Object findId(Object value) {
        if (value instanceof Map) {
            if (((Map) value).get("id") != null) {
                return ((Map) value).get("id");
            }
            value = ((Map) value).values();
        }
        if (value instanceof Iterable) {
            for (Object item : (Iterable) value) {
                Object id = findId(item);
                if (id != null) {
                    return id;
                }
            }
        }
        return null;
    }

    private static Object fromJson(Object value) throws Exception {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object item = ((JSONObject) value).get(key);
                map.put(key, key.equals("params") && item instanceof JSONObject ? item.toString().getBytes(StandardCharsets.UTF_8) : fromJson(item));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(fromJson(((JSONArray) value).get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
