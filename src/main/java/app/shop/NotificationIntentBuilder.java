/*
 * Holds the extra keys that tie a notification's intent to its destination, plus a getter that
 * reads the destination class back out of an intent.
 */
package app.shop;

import android.content.Intent;

/**
 * The intent of a notification: it opens the welcome page, which then opens the target class
 * named under EXTRA_FRAGMENT_CLASS with the intent's extras (StartupRunnable).
 */
public final class NotificationIntentBuilder {

    /** Marks an intent that a notification started. */
    public static final String EXTRA_FROM_NOTIFICATION = "com.torlanix.extra.fromNotification";
    /** The activity class that the notification or deep link opens. */
    public static final String EXTRA_FRAGMENT_CLASS = "com.torlanix.extra.targetClass";

    public Intent intent;

    /**
     * Returns null when the extra is absent; a value of another Serializable type would throw
     * ClassCastException at the cast.
     */
    public static Class getTargetClass(Intent intent) {
        return (Class) intent.getSerializableExtra(EXTRA_FRAGMENT_CLASS);
    }
}
