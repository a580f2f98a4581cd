/*
 * Logs each Facebook session status change as the state's text; the FacebookLifecycle given to the
 * constructor is not kept.
 */
package app.shop;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Session changes seen by FacebookLifecycle's UiLifecycleHelper; they are only logged.
 */
final class SessionCallback implements Session.StatusCallback {

    SessionCallback(FacebookLifecycle lifecycle) {
    }

    @Override
    public final void call(Session session, SessionState state, Exception exception) {
        // SessionState here is the imported Facebook type, which shadows app.shop.SessionState in
        // this file.
        AppUtils.log(state.toString());
    }
}
