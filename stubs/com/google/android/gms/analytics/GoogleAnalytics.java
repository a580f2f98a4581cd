// Stand-in for Google Play Services analytics' GoogleAnalytics (an analytics service not present
// here): gives the app's trackers, which keep what they were sent instead of reporting it.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    /**
     * The context is ignored here; the real service sets itself up from it.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** The configuration resource names the real service's account; nothing reads it here. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
