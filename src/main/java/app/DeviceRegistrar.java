/*
 * Registers the device for push messages on a background thread and reports the outcome only
 * through AppEventBus. Callers pick a type, 0 or 1, and get it back unchanged in the
 * RegistrationEvent, so one subscriber can handle both cases. A failed registration posts a
 * GCMFailEvent and no token. A subscriber must already be registered on the bus to see either
 * event.
 */
package app;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.torlanix.event.GCMFailEvent;

import java.io.IOException;

import app.shop.AppEventBus;

/**
 * Gets the device's push token off the main thread and posts it on the event bus as a
 * RegistrationEvent of the type asked for (0 first registration, 1 token refresh), or a
 * GCMFailEvent when the push service fails.
 */
public final class DeviceRegistrar {

    /** The preferences file that the push token is saved in (WelcomePageActivity). */
    public static final String PREFERENCES_NAME = "com.torlanix.shared.preference";
    public static final String PROPERTY_APP_VERSION = "com.torlanix.app.version";

    /** The push project's sender id. */
    private static final String SENDER_ID = "845";

    public final Context context;

    public DeviceRegistrar(Context context) {
        this.context = context;
    }

    public void register(final int type) {
        // A new thread is used because register blocks on network I/O. The caller gets nothing
        // back and must learn the result from the bus.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = GoogleCloudMessaging.getInstance(context).register(SENDER_ID);
                    AppEventBus.getInstance().post(new RegistrationEvent(type, token));
                } catch (IOException e) {
                    // Only an IOException becomes a GCMFailEvent. Any other exception ends the
                    // thread without posting anything.
                    AppEventBus.getInstance().post(new GCMFailEvent());
                }
            }
        }).start();
    }

    /**
     * The app's version code.
     */
    public int getAppVersion() {
        try {
            // Looks up this app's own package, so the catch is reached only if that lookup fails.
            // It turns the checked exception into a RuntimeException.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * The result of one registration. type is copied from register's argument, and token is
     * whatever the push service returned.
     */
    public static final class RegistrationEvent {

        public final int type;
        public final String token;

        public RegistrationEvent(int type, String token) {
            this.type = type;
            this.token = token;
        }
    }
}
