/*
 * Wraps the app's default SharedPreferences, so every holder built from any Context reads and
 * writes the same file.
 */
package app.shop;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default preferences, where the Facebook "me" request keeps the FB "id" and "name"
 * (the same file as ECouponStore.prefs).
 */
public final class AppStateHolder {

    public final SharedPreferences preferences;

    public AppStateHolder(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
