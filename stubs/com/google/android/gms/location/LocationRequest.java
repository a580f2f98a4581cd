// Stand-in for Google Play Services' LocationRequest (a device service not present here): how often
// a LocationClient should report fixes. The stand-in client takes fixes from every location
// provider, whatever the priority, at most once per fastest interval.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    /**
     * This starts at 0, while the real request derives its default from the interval.
     */
    private long fastestInterval;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    long getFastestInterval() {
        return fastestInterval;
    }
}
