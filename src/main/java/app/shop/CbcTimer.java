/*
 * Holds the shared preferences it writes to and exposes them, so readers can check "CBC.time"
 * against TIMEOUT.
 */
package app.shop;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * Remembers when the shop introduction was last fetched ("CBC.time", ms), so that the sidebar
 * refreshes it (1102) once TIMEOUT has passed.
 */
public final class CbcTimer {

    /** 30 minutes in ms. */
    public static final long TIMEOUT = 30L * 60 * 1000;

    public final SharedPreferences preferences;

    public CbcTimer(Context context) {
        this.preferences = context.getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE);
    }

    /** Stores now as the time of the last fetch. */
    public void refresh() {
        // commit blocks until the value is stored, so a check right after sees the new time.
        // TIMEOUT is 30 × 60 × 1000, a window of 1,800,000 ms.
        preferences.edit().putLong("CBC.time", new Date().getTime()).commit();
    }
}
