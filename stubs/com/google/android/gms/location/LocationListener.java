// Stand-in for Google Play Services' location LocationListener (a device service not present here):
// receives the fixes a LocationClient was asked for.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
