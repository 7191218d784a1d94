/*
 * Bridges an Android host activity to a Flutter engine: configureFlutterEngine registers method
 * channels, an event channel and two platform view types, and the channel handlers drive the
 * request flows kept here. Shared share intents are handed to a single-thread executor. Location
 * requests are held in locationCallback until deliverLocation resolves them once, on a fix, the
 * 20-second timeout, a permission denial or onStop. File picks (4012), file saves (4013) and
 * update installs (4016) come back through onActivityResult, and the pick and save flows share the
 * one pendingCallback slot.
 */
package eu.zalrarel.moja;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActivityRef;
import unnamed.BaseActivity;
import unnamed.DownloadTask;
import unnamed.DraftStore;
import unnamed.IntentTask;
import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import unnamed.LocationTimeout;
import unnamed.LocationUpdateListener;
import kotlin.collections.MapsKt;
import kotlin.Pair;
import unnamed.MethodChannelWrapper;
import unnamed.MethodResult;
import unnamed.AppUpdater;
import unnamed.CarPortalState;
import unnamed.ImageSettingsUpdater;
import unnamed.MessageBus;
import unnamed.MethodCallRouter;
import unnamed.PlatformViewChannelHandler;
import unnamed.PlatformViewsHandler;
import unnamed.ShippingWebView;

public final class MainActivity extends BaseActivity {
	public static final int NO_REQUEST = 0;

	/**
	 * One worker thread, so share handling and save tasks run one at a time, in the order they
	 * were queued.
	 */
	public final ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * The DraftStore is built on the first getDraftStore call, not when the activity is created.
	 */
	public final Lazy draftStoreHolder = kotlin.LazyKt.lazy(new ActivityRef(1, this));
	/**
	 * Bound to the main looper, so the location timeout runs on the UI thread, the same thread
	 * that location updates are delivered on.
	 */
	public final Handler mainHandler = new Handler(Looper.getMainLooper());

	public MethodChannelWrapper eventSink;
	public MethodResult pendingCallback;
	public File pendingFile;
	public int badgeCount;
	public MethodResult locationCallback;
	public LocationUpdateListener locationListener;
	public LocationTimeout timeoutRunnable;
	public boolean accurateLocationRequested;
	/**
	 * Set in configureFlutterEngine; until then an install-permission result (4016) is not handled
	 * here.
	 */
	public AppUpdater updateInstaller;

	public final void handleIntent(Intent intent) {
		// Only share intents are processed; any other action, including the launcher's MAIN, is
		// ignored.
		if (!"android.intent.action.SEND".equals(intent.getAction()) && !"android.intent.action.SEND_MULTIPLE".equals(intent.getAction())) {
			return;
		}
		// The share is copied first because the activity's own intent is swapped for a plain MAIN
		// intent, so later getIntent calls no longer return the share.
		final Intent copy = new Intent(intent);
		setIntent(new Intent(this, MainActivity.class).setAction("android.intent.action.MAIN"));
		executor.execute(new IntentTask(3, this, copy));
	}

	public final DraftStore getDraftStore() {
		return (DraftStore) draftStoreHolder.getValue();
	}

	public final void requestLocation() {
		if (locationCallback == null) {
			return;
		}
		// Either fine or coarse permission is enough. Without both, the request is asked for with
		// code 4011, and onRequestPermissionsResult calls back into this method.
		if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, 4011);
			return;
		}
		final LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
		final List<String> enabled = new ArrayList<String>();
		for (final String provider : CollectionsKt.listOf(new String[]{"gps", "network"})) {
			if (manager.isProviderEnabled(provider)) {
				enabled.add(provider);
			}
		}
		// Neither GPS nor network is on, so the request fails at once rather than waiting for a
		// timeout.
		if (enabled.isEmpty()) {
			deliverLocation(null, "Włącz lokalizację w telefonie");
			return;
		}
		locationListener = new LocationUpdateListener(this);
		try {
			final LocationUpdateListener listener = locationListener;
			// The same listener gets a single update from every enabled provider.
			for (final String provider : enabled) {
				manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
			}
			// Give up waiting for a fix after 20 seconds
			timeoutRunnable = new LocationTimeout(this, 1);
			mainHandler.postDelayed(timeoutRunnable, 20_000L);
		} catch (final Exception ignored) {
			// A SecurityException or any other failure while registering fails the pending request
			// through deliverLocation.
			deliverLocation(null, "Brak dostępu do lokalizacji");
		}
	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		final AppUpdater installer = updateInstaller;
		// Install-permission return: on API 26+ nothing happens unless the user actually granted
		// install rights. Failures during installation are swallowed.
		if (installer != null && requestCode == 4016) {
			if (Build.VERSION.SDK_INT >= 26 && !installer.activity.getPackageManager().canRequestPackageInstalls()) {
				return;
			}
			final File file = installer.downloadedApk;
			// A downloaded path that is missing or is not a regular file is treated as no
			// download.
			final File validFile = file != null && file.isFile() ? file : null;
			if (validFile != null) {
				try {
					installer.install(validFile);
				} catch (final Exception ignored) {
				}
			}
			return;
		}
		if (requestCode == 4013) {
			// Callback and file are both cleared before use, so a repeated result cannot reuse
			// them. If no callback is waiting, the file is deleted.
			final MethodResult callback = pendingCallback;
			pendingCallback = null;
			final File file = pendingFile;
			pendingFile = null;
			if (callback != null) {
				if (resultCode == Activity.RESULT_OK && file != null) {
					// On success, the rest of the save is done on the executor with the kept file.
					executor.execute(new DownloadTask(file, this, callback, 14));
				} else {
					if (file != null) {
						file.delete();
					}
					// A cancelled save reports success with null, not an error, after deleting its
					// temporary file.
					callback.success(null);
				}
			} else if (file != null) {
				file.delete();
			}
			return;
		}
		if (requestCode == 4012) {
			final MethodResult callback = pendingCallback;
			if (callback == null) {
				return;
			}
			pendingCallback = null;

			// A cancel, or a result with no URI, completes the pick with null.
			if (resultCode == Activity.RESULT_OK && (data != null ? data.getData() : null) != null) {
				try {
					final Uri uri = data.getData();
					if (uri == null) {
						throw new IllegalArgumentException();
					}
					// This name is used when the provider returns no row. A row with a null name
					// fails the pick.
					String name = "dokument";
					try (final Cursor cursor = getContentResolver().query(uri, new String[]{android.provider.OpenableColumns.DISPLAY_NAME}, null, null, null)) {
						if (cursor != null && cursor.moveToFirst()) {
							name = cursor.getString(0);
							if (name == null) {
								throw new IllegalArgumentException();
							}
						}
					}

					ByteArrayOutputStream output = new ByteArrayOutputStream();
					try (InputStream input = getContentResolver().openInputStream(uri)) {
						if (input == null) {
							throw new IllegalArgumentException();
						}
						byte[] buffer = new byte[16384];
						int total = 0;
						while (true) {
							int read = input.read(buffer);
							if (read < 0) break;
							total += read;
							// Files larger than 5 MB are rejected
							if (total > 5242880) {
								throw new IllegalArgumentException("Plik może mieć do 5 MB");
							}
							output.write(buffer, 0, read);
						}
					}

					// The reply is a map with the display name and the whole content as
					// single-line Base64.
					Map result = MapsKt.mapOf(new Pair[]{
							new Pair("name", name),
							new Pair("data", Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP))
					});
					callback.success(result);
				} catch (final Exception ignored) {
					// Any failure, including the size limit, reaches Dart as a FILE_ERROR with one
					// generic message.
					callback.error("FILE_ERROR", "Nie można odczytać pliku lub przekracza 5 MB", null);
				}
			} else {
				callback.success(null);
			}
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		// getClass() throws NullPointerException here if the activity was started without an
		// intent.
		intent.getClass();
		handleIntent(intent);
	}

	@Override
	public final void onNewIntent(final Intent intent) {
		intent.getClass();
		super.onNewIntent(intent);
		handleIntent(intent);
		// A "selena_target" extra is forwarded to Dart as an "open" call. It is dropped if the
		// events channel is not set up yet.
		final String target = intent.getStringExtra("selena_target");
		if (target != null && eventSink != null) {
			eventSink.invokeMethod("open", Collections.singletonMap("target", target), null);
		}
	}

	@Override
	public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		permissions.getClass();
		grantResults.getClass();
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != 4011) {
			return;
		}
		// One granted entry is enough to retry. An empty array, as from a cancelled dialog, is
		// treated as a denial.
		for (final int result : grantResults) {
			if (result == PackageManager.PERMISSION_GRANTED) {
				requestLocation();
				return;
			}
		}
		deliverLocation(null, "Odmowa udostępnienia lokalizacji");
	}

	@Override
	public final void onStop() {
		// A pending location request fails when the activity stops, which also releases its
		// listener and timeout.
		if (locationCallback != null) {
			deliverLocation(null, "Aplikacja została zminimalizowana");
		}
		super.onStop();
	}

	public final void deliverLocation(final Location location, final String message) {
		// Taking and clearing the callback first makes the first caller win. Later calls from the
		// timeout, a second provider or onStop return at once.
		final MethodResult callback = locationCallback;
		if (callback == null) {
			return;
		}
		locationCallback = null;
		if (timeoutRunnable != null) {
			mainHandler.removeCallbacks(timeoutRunnable);
		}
		timeoutRunnable = null;
		final LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
		if (locationListener != null) {
			manager.removeUpdates(locationListener);
		}
		locationListener = null;
		if (location != null) {
			// The timestamp is turned from milliseconds to seconds, so 1500 ms becomes 1.5. The
			// mock flag uses isMock on API 31+ and the older call below that.
			callback.success(MapsKt.mapOf(new Pair[]{
					new Pair("lat", location.getLatitude()),
					new Pair("lon", location.getLongitude()),
					new Pair("accuracy", (double) location.getAccuracy()),
					new Pair("timestamp", location.getTime() / 1000.0),
					new Pair("mocked", Build.VERSION.SDK_INT >= 31 ? location.isMock() : Boolean.valueOf(location.isFromMockProvider()))
			}));
		} else {
			// If no message is given, a default "no current position" text is sent with
			// GPS_UNAVAILABLE.
			callback.error("GPS_UNAVAILABLE", message == null ? "Brak aktualnej pozycji GPS" : message, null);
		}
	}

	/** The app's start: its channels, handlers and platform views on the engine that the host made. */
	@Override
	public final void configureFlutterEngine(final MessageBus engine) {
		new MethodChannelWrapper(engine, "moja/files").setHandler(new MethodCallRouter(this, 0));
		new MethodChannelWrapper(engine, "moja/share").setHandler(new MethodCallRouter(this, 1));
		new MethodChannelWrapper(engine, "moja/location").setHandler(new MethodCallRouter(this, 2));
		new MethodChannelWrapper(engine, "moja/notifications").setHandler(new ImageSettingsUpdater(0, this, getSystemService(NOTIFICATION_SERVICE)));
		// Kept in a field as well as set as the handler, because onActivityResult needs it for
		// code 4016.
		updateInstaller = new AppUpdater(this);
		new MethodChannelWrapper(engine, "moja/update").setHandler(updateInstaller);
		// No handler is set on this channel. It is only used to push calls to Dart, as onNewIntent
		// does.
		eventSink = new MethodChannelWrapper(engine, "moja/events");
		final PlatformViewsHandler views = new PlatformViewsHandler(this);
		// A view created without params gets an empty options map.
		views.register("moja/shipping", (context, viewId, args) -> new ShippingWebView(context, this, args == null ? Collections.emptyMap() : (Map) args));
		views.register("moja/car", (context, viewId, args) -> new CarPortalState(context, this, args == null ? Collections.emptyMap() : (Map) args));
		new MethodChannelWrapper(engine, "flutter/platform_views").setHandler(new PlatformViewChannelHandler(0, views));
	}
}
