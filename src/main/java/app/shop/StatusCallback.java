/*
 * Receives the outcome of a Facebook share dialog and only writes a log line, for success or with
 * the error. The FacebookLifecycle passed in is not kept.
 */
package app.shop;

import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

/**
 * Result of a Facebook share dialog handed back through FacebookLifecycle; it is only logged.
 */
final class StatusCallback implements FacebookDialog.Callback {

    StatusCallback(FacebookLifecycle lifecycle) {
    }

    @Override
    public final void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
        AppUtils.log("share dialog complete");
    }

    @Override
    public final void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
        AppUtils.log("share dialog error " + error);
    }
}
