// Stand-in for Google Play Services' ConnectionResult (a device service not present here): the
// outcome of connecting a client; the stand-in clients always connect.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    /**
     * This class cannot be instantiated here, unlike the real one.
     */
    private ConnectionResult() {
    }
}
