// Stand-in for Google Play Services' GoogleCloudMessaging (push registration), with the called
// members only. There is no push service here: register() gives a token made on this device and
// kept in its preferences, the same token on every call, as the real service does for one app
// install. It talks to no server.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private final SharedPreferences preferences;

    private GoogleCloudMessaging(Context context) {
        preferences = context.getSharedPreferences("com.google.android.gms.gcm.standin", 0);
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    /**
     * Sender ids are not read and this never throws, while the real call blocks on the network and
     * can throw IOException.
     */
    public String register(String... senderIds) throws IOException {
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).commit();
        }
        return token;
    }
}
