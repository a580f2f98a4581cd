/*
 * Runs once the device is registered. It chooses the screen that follows the welcome page, starts
 * it, marks the session active and closes the welcome page.
 */
package app;

import android.content.Intent;

import com.torlanix.MainActivity;
import com.torlanix.WelcomePageActivity;

/**
 * Ends the welcome page once the device is registered: opens the target that a notification or
 * deep link named (with the extras it came with), or else MainActivity.
 */
public final class StartupRunnable implements Runnable {

    private final WelcomePageActivity activity;

    public StartupRunnable(WelcomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Class<?> target = null;
        // A target class is looked up only when the launch carried a push or deep-link extra.
        // Otherwise target stays null.
        if (WelcomePageActivity.hasPushExtra(activity) || WelcomePageActivity.hasDeepLinkExtra(activity)) {
            target = WelcomePageActivity.getTargetClass(activity);
        }
        Intent next;
        // getTargetClass may still return null, and then the code falls back to MainActivity.
        if (target != null) {
            next = new Intent(activity, target);
            // The original launch extras go only to the named target, so it can read the payload.
            // MainActivity starts without them.
            next.putExtras(activity.getIntent());
        } else {
            next = new Intent(activity, MainActivity.class);
        }
        SessionManager.getInstance().setSessionActive(true);
        activity.startActivity(next);
        // Finishing the welcome page keeps Back from returning to it.
        activity.finish();
    }
}
