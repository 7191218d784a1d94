/*
 * Drives the location channel's "current" call through the activity's engine. Robolectric's
 * location manager simulates the gps and network providers, and idling the main looper stands in
 * for elapsed time. The tests check the permission request under code 4011 and that a fix is
 * answered once with its fields converted. They also check each failure reason: refusal, location
 * off, a second call while one is pending, a 20-second wait with no fix, and the app being
 * stopped.
 */
package eu.zalrarel.moja;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.location.*;

import java.util.*;
import java.util.concurrent.TimeUnit;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    /**
     * Keeps every answer in order, so a second answer to the same call would show up.
     */
    static class Rec implements MethodResult {
        final List<Object> answers = new ArrayList<>();
        public void success(Object r) { answers.add(r); }
        public void error(String c, String m, Object d) { answers.add(c + ": " + m); }
        public void notImplemented() { }
    }

    ActivityController<MainActivity> controller;
    MainActivity activity;
    ShadowLocationManager gps;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        gps = shadowOf(activity.getSystemService(LocationManager.class));
        // Each test starts with only the gps provider on.
        gps.setProviderEnabled("gps", true);
        gps.setProviderEnabled("network", false);
    }

    Rec current() {
        Rec r = new Rec();
        activity.engine.send("moja/location", new MethodCall("current", Map.of("accurate", true)), r);
        return r;
    }

    @Test
    public void currentAnswersTheFirstFixOnce() {
        Rec r = current();
        assertEquals(4011, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(4011, new String[]{ACCESS_FINE_LOCATION}, new int[]{PERMISSION_GRANTED});
        Location fix = new Location("gps");
        fix.setLatitude(52.2);
        fix.setLongitude(21.0);
        fix.setAccuracy(5f);
        // A time of 1500 ms is answered as timestamp 1.5, so the reply gives seconds; accuracy 5f
        // arrives as the double 5.0.
        fix.setTime(1500);
        // Two fixes and 30 more seconds still give a single answer.
        gps.simulateLocation(fix);
        gps.simulateLocation(fix);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(List.of(Map.of("lat", 52.2, "lon", 21.0, "accuracy", 5.0, "timestamp", 1.5, "mocked", false)), r.answers);
    }

    @Test
    public void currentGivesUpWithReason() {
        Rec refused = current();
        activity.onRequestPermissionsResult(4011, new String[]{ACCESS_FINE_LOCATION}, new int[]{PERMISSION_DENIED});
        assertEquals(List.of("GPS_UNAVAILABLE: Odmowa udostępnienia lokalizacji"), refused.answers);

        shadowOf(activity.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        gps.setProviderEnabled("gps", false);
        // Permission is now held, so the call fails at once because no provider is on.
        assertEquals(List.of("GPS_UNAVAILABLE: Włącz lokalizację w telefonie"), current().answers);

        gps.setProviderEnabled("network", true);
        // With only network on, the call waits; a second call made meanwhile is refused as busy.
        Rec late = current();
        assertEquals(List.of("BUSY: Trwa ustalanie pozycji"), current().answers);
        // Nothing arrives after 19 seconds; the timeout answer has come by 20.
        ShadowLooper.idleMainLooper(19, TimeUnit.SECONDS);
        assertEquals(List.of(), late.answers);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(List.of("GPS_UNAVAILABLE: Brak aktualnej pozycji GPS"), late.answers);

        Rec stopped = current();
        // Stopping the activity ends the pending call with its own reason instead of the timeout.
        controller.pause().stop();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(List.of("GPS_UNAVAILABLE: Aplikacja została zminimalizowana"), stopped.answers);
    }
}
