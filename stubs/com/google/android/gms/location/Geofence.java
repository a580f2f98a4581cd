// Stand-in for Google Play Services' Geofence (a device service not present here): a named region
// whose crossing a LocationClient reports.
package com.google.android.gms.location;

public interface Geofence {

    int GEOFENCE_TRANSITION_ENTER = 1;

    String getRequestId();
}
