// Stand-in for the Facebook SDK 3.x UiLifecycleHelper (a sign-in and sharing service not present
// here): ties the active Session's callback to the host activity's life cycle and passes activity
// results on to the Session.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {

    private final Activity activity;
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * The saved state is ignored, unlike the SDK, which restores the session from it.
     */
    public void onCreate(Bundle savedInstanceState) {
        Session.getActiveSession();
    }

    public void onResume() {
        if (callback != null) {
            Session.getActiveSession().addCallback(callback);
        }
    }

    public void onPause() {
        if (callback != null) {
            Session.getActiveSession().removeCallback(callback);
        }
    }

    public void onDestroy() {
    }

    /** Share dialogs open a web page here, so no dialog result arrives for the pending call. */
    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
        Session.getActiveSession().onActivityResult(activity, requestCode, resultCode, data);
    }

    /** Nothing to track: no result ever comes back for a share presented here. */
    public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
    }
}
