/*
 * Logs the text of each state the Facebook session reports to this callback, ignoring the session
 * and exception arguments.
 */
package app.shop;

import com.facebook.Session;
import com.facebook.SessionState;

final class SessionStatusCallback implements Session.StatusCallback {
	
    private ECouponTabFragment fragment;
    
	SessionStatusCallback(ECouponTabFragment fragment) {
		this.fragment = fragment;
	}
	public final void call(Session session, SessionState state, Exception exception) {
		AppUtils.log(state.toString());
	}
}
