/*
 * Queries the LocationManager on demand. lastEnabled is set at construction, and both it and the
 * listener are public so callers can update and compare them.
 */
package app.shop;

import android.content.Context;
import android.location.LocationManager;

/**
 * Tells whether the device's location is on (gps or network provider), and remembers the last
 * answer so that a change can be reported to the listener.
 */
public final class LocationRequester {

    private final LocationManager locationManager;
    public LocationChangeListener listener;
    public boolean lastEnabled;

    public LocationRequester(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.lastEnabled = isLocationEnabled();
    }

    public boolean isLocationEnabled() {
        // Each call asks the system afresh; the only cached answer is the constructor's copy in
        // lastEnabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public interface LocationChangeListener {
        void onLocationModeChanged(boolean enabled);
    }
}
