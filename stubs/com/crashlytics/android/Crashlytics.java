// Stand-in for Crashlytics (a crash-reporting service not present here): start does nothing, and
// log lines go to the Android log under the tag "Crashlytics".
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

/**
 * Unlike Crashlytics, which keeps the line for the next crash report, here it only reaches logcat.
 */
public final class Crashlytics {

    private Crashlytics() {
    }

    public static void start(Context context) {
    }

    public static void log(String message) {
        Log.i("Crashlytics", message);
    }
}
