// Stand-in for the Facebook SDK 3.x Settings (a sign-in and sharing service not present here):
// the platform-compatibility flag the app sets at start changes nothing here.
package com.facebook;

public final class Settings {

    private Settings() {
    }

    public static void setPlatformCompatibilityEnabled(boolean enabled) {
    }
}
