/*
 * Hands back an unbuilt NotificationCompat.Builder with icon, title and auto-cancel already set,
 * so the caller can still add content and an intent before building it.
 */
package app.shop;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.torlanix.shop.s000845.R;

/** Builds the app's notifications: its icon and name as the title, dismissed when tapped. */
public final class NotificationFactory {

    public static NotificationCompat.Builder createBuilder(Context context) {
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon_side_message)
                .setContentTitle(context.getString(R.string.app_name))
                .setAutoCancel(true);
    }
}
