/*
 * Wraps the Facebook SDK's active Session for one screen and acts as the session's status
 * callback. The screen calls restoreSession in onCreate, then openSession, and saveSession keeps
 * the session across recreation. State changes reach call, which fires the "me" graph request on
 * an open session and otherwise reports a failed or closed login to the screen's callback.
 */
package app.shop;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

import java.util.List;

/**
 * Keeps the active Facebook session for an e-coupon screen: restores and saves it with the
 * screen's state and opens it for read. When the session opens, the "me" request stores the
 * FB id and name (FacebookMeCallback) and then tells the callback.
 */
public final class FacebookSessionHelper implements Session.StatusCallback {

    public interface FacebookSessionCallback {
        void onLogin(Session session);

        void onLoginCancel(Session session);

        void onSessionClosed(Session session);
    }

    public final Activity activity;
    private final Fragment fragment;
    /**
     * Null when the screen does not implement FacebookSessionCallback; in that case only open
     * sessions are acted on.
     */
    public FacebookSessionCallback callback;

    /**
     * For a screen: a fragment (then activity is its host), or an activity with a null fragment.
     */
    public FacebookSessionHelper(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        // A screen that implements the callback hears about its own logins.
        Object screen = fragment != null ? fragment : activity;
        if (screen instanceof FacebookSessionCallback) callback = (FacebookSessionCallback) screen;
    }

    /**
     * True only while the active session is open, that is after the user logged in.
     */
    public static boolean isFacebookLoggedIn() {
        Session session = Session.getActiveSession();
        return session != null && session.isOpened();
    }

    /**
     * Makes the saved session, or a new closed one, the active session, so the screen's
     * callbacks always find one.
     */
    public void restoreSession(Bundle savedState) {
        Session session = Session.getActiveSession();
        // An existing active session wins over the saved one, and a restored session gets this
        // helper as its callback.
        if (session == null && savedState != null) session = Session.restoreSession(activity, null, this, savedState);
        // Falls back to a new session, so getActiveSession is never null after this method.
        if (session == null) session = new Session(activity);
        Session.setActiveSession(session);
    }

    public static void saveSession(Bundle outState) {
        Session.saveSession(Session.getActiveSession(), outState);
    }

    /**
     * Starts the Facebook login for the given read permissions; an open session goes straight on
     * to the "me" request.
     */
    public void openSession(List<String> permissions) {
        Session session = Session.getActiveSession();
        // An already open session skips the login screen and runs call directly, with no
        // exception.
        if (session.isOpened()) {
            call(session, session.getState(), null);
            return;
        }
        // A closed session cannot be opened again, so a fresh one replaces it as the active
        // session.
        if (session.isClosed()) {
            session = new Session(activity);
            Session.setActiveSession(session);
        }
        // With a fragment, the login result returns to the fragment's onActivityResult; otherwise
        // it returns to the activity's.
        Session.OpenRequest request = fragment != null ? new Session.OpenRequest(fragment) : new Session.OpenRequest(activity);
        session.openForRead(request.setPermissions(permissions).setCallback(this));
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        // Open states are checked before the callback, so a helper without a callback still loads
        // the FB id and name.
        if (state.isOpened()) {
            Request.newGraphPathRequest(session, "me", new FacebookMeCallback(this)).executeAsync();
        } else if (callback == null) {
            return;
        } else if (state == SessionState.CLOSED_LOGIN_FAILED) {
            callback.onLoginCancel(session);
        } else if (state.isClosed()) {
            callback.onSessionClosed(session);
        }
    }
}
