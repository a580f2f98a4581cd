/*
 * Runs a Facebook login through FacebookSessionHelper and finishes as soon as the session reports
 * a login, a cancel or a close. onCreate restores the active session and opens it only on a fresh
 * start, so a recreated activity waits for the login already running instead of starting another.
 * onActivityResult passes the login result to the active session, and the session state is saved
 * with the activity.
 */
package app.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;
import com.torlanix.event.ECouponActivityResultStickyEvent;

/**
 * Invisible step of the e-coupon screens that logs in to Facebook and closes. ACTION_LOGIN only
 * gets the member's FB id and name (FacebookMeCallback stores them); ACTION_RESULT then also hands
 * the e-coupon list its payload, an ECouponActivityResultStickyEvent as JSON, as a sticky event.
 */
public final class ECouponProxyActivity extends Activity implements FacebookSessionHelper.FacebookSessionCallback {

    public static final String ACTION_LOGIN = "com.torlanix.ecoupon.ACTION_LOGIN";
    public static final String ACTION_RESULT = "com.torlanix.ecoupon.ACTION_RESULT";
    public static final String EXTRA_PAYLOAD = "com.torlanix.ecoupon.EXTRA_PAYLOAD";

    private FacebookSessionHelper sessionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null fragment makes this activity the login host and, because it implements the
        // callback, the receiver of the three session events.
        sessionHelper = new FacebookSessionHelper(this, null);
        sessionHelper.restoreSession(savedInstanceState);
        // Only on a first start; after recreation, the login already in progress delivers its
        // result through onActivityResult.
        if (savedInstanceState == null) sessionHelper.openSession(ECouponController.PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this call, the Facebook login screen's result never reaches the session and no
        // callback fires.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FacebookSessionHelper.saveSession(outState);
    }

    @Override
    protected void onDestroy() {
        // Detaches the helper so that a later state change of the shared session does not call
        // into this finished activity.
        Session.getActiveSession().removeCallback(sessionHelper);
        super.onDestroy();
    }

    @Override
    public void onLogin(Session session) {
        done();
    }

    @Override
    public void onLoginCancel(Session session) {
        done();
    }

    @Override
    public void onSessionClosed(Session session) {
        done();
    }

    private void done() {
        // Several session events can arrive, and this check makes posting the payload and calling
        // finish happen at most once.
        if (isFinishing()) return;
        if (ACTION_RESULT.equals(getIntent().getAction())) {
            String payload = getIntent().getStringExtra(EXTRA_PAYLOAD);
            // Posted as sticky so that a list screen registering only after this activity closes
            // still receives it.
            AppEventBus.getInstance().postSticky(GsonProvider.gson.fromJson(payload, ECouponActivityResultStickyEvent.class));
        }
        finish();
    }
}
