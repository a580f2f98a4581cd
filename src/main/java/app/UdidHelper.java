/*
 * Chooses a device id by trying sources in order: the stored value, the telephony device id,
 * ANDROID_ID, then a random UUID. A source that is null or empty passes on to the next.
 */
package app;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * The device's UDID: the one stored under "udidhelper.udid.param", or else the telephony device
 * id, or ANDROID_ID when there is none, or a random id on a device with neither.
 */
public final class UdidHelper {

    public final SharedPreferences preferences;
    private final Context context;

    public UdidHelper(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("com.torlanix.udid.preference", Context.MODE_PRIVATE);
    }

    public String getUdid() {
        String udid = preferences.getString("udidhelper.udid.param", null);
        // A stored empty string passes this check but is caught by the next one, so it leads to
        // ANDROID_ID.
        if (udid == null) {
            udid = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }
        if (udid == null || udid.isEmpty()) {
            udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (udid == null || udid.isEmpty()) {
            // Nothing in this method writes to preferences, so every call that reaches this line
            // returns a new random id.
            udid = UUID.randomUUID().toString();
        }
        return udid;
    }
}
