/*
 * Handles OK on the welcome page's registration error dialog by finishing the activity. This ends
 * the start-up flow and opens no next screen.
 */
package app;

import android.content.DialogInterface;

import com.torlanix.WelcomePageActivity;

/**
 * OK on the welcome page's registration error: the app cannot start, so the page closes.
 */
public final class ErrorDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Kept so that the click can finish the same welcome page that showed the dialog.
     */
    private final WelcomePageActivity activity;

    public ErrorDialogClickListener(WelcomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
