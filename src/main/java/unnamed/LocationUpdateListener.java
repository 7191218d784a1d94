/*
 * Forwards each location change to MainActivity.deliverLocation, passing null as its second
 * argument. Only onLocationChanged is implemented here.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;

import eu.zalrarel.moja.MainActivity;

/** Hands the first fix of any enabled provider to MainActivity.deliverLocation. */
public final class LocationUpdateListener implements LocationListener {
    public final MainActivity activity;

    public LocationUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        // No filtering happens here; every update is handed on as it arrives.
        activity.deliverLocation(location, null);
    }
}
