// Stand-in for the Facebook SDK 3.x Settings (a sign-in and sharing service not present here):
// keeps the platform-compatibility flag the app sets at start.
package com.facebook;

public final class Settings {

    private static volatile boolean platformCompatibilityEnabled;

    private Settings() {
    }

    public static void setPlatformCompatibilityEnabled(boolean enabled) {
        platformCompatibilityEnabled = enabled;
    }
}
