/*
 * Wraps one private preferences file. Every getInstance call returns a new wrapper, but all of
 * them read and write the same file, so they share the cookies.
 */
package app.shop;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one store of the app's cookies: the device's "com.torlanix.cookie.uauth" from its
 * registration and the member's login cookie "com.torlanix.cookie.auth". Every login check reads
 * it.
 */
public final class CookiePreferences {

    public final SharedPreferences preferences;

    private CookiePreferences(Context context) {
        preferences = context.getSharedPreferences("com.torlanix.cookie.preference", 0);
    }

    public static CookiePreferences getInstance(Context context) {
        return new CookiePreferences(context);
    }

    /**
     * Signs the member out: drops the login cookie. The device's uAUTH stays.
     */
    public void clearCookies() {
        // Only the auth key is removed, and commit writes it out before returning.
        preferences.edit().remove("com.torlanix.cookie.auth").commit();
    }
}
