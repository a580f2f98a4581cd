// Stand-in for the Facebook SDK 3.x Session (a sign-in service not present here). Nobody can sign in
// to Facebook on this device: a session is never open unless someone opened it, and openForRead
// goes OPENING -> CLOSED_LOGIN_FAILED, telling the callbacks on the main thread, so the callers take
// their "login cancelled" path. No token exists, so nothing is saved or restored.
// getActiveSession() always gives a session (at first a new, closed one), since some callers use it
// without a null check.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class Session {

    /** Told of every state change of the session it is added to. */
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    /** What to open a session with: the screen asking, the permissions and a callback. */
    public static final class OpenRequest {

        private StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest(Fragment fragment) {
        }

        /**
         * Permissions are dropped, unlike the SDK, which asks the user for them at login.
         */
        public OpenRequest setPermissions(List<String> permissions) {
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    private static Session activeSession;

    private final ArrayList<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SessionState state = SessionState.CREATED;

    /**
     * The context goes unused, unlike the SDK, which reads the app's Facebook application ID
     * through it.
     */
    public Session(Context context) {
    }

    public static synchronized Session getActiveSession() {
        if (activeSession == null) {
            activeSession = new Session(null);
        }
        return activeSession;
    }

    public static synchronized void setActiveSession(Session session) {
        activeSession = session;
    }

    /** No token was ever saved here, so there is nothing to restore: null. */
    public static Session restoreSession(Context context, TokenCachingStrategy cachingStrategy, StatusCallback callback, Bundle bundle) {
        return null;
    }

    /**
     * Nothing is written here, unlike the SDK, which saves the session into the bundle.
     */
    public static void saveSession(Session session, Bundle bundle) {
    }

    /**
     * No state check, unlike the SDK, which throws when the session is already opening or open.
     */
    public final void openForRead(OpenRequest openRequest) {
        if (openRequest.callback != null) {
            addCallback(openRequest.callback);
        }
        mainHandler.post(new Runnable() {
            public void run() {
                changeState(SessionState.OPENING, null);
                changeState(SessionState.CLOSED_LOGIN_FAILED,
                        new UnsupportedOperationException("Facebook sign-in is not available on this device"));
            }
        });
    }

    private void changeState(SessionState newState, Exception exception) {
        ArrayList<StatusCallback> told;
        synchronized (this) {
            state = newState;
            told = new ArrayList<StatusCallback>(callbacks);
        }
        for (StatusCallback callback : told) {
            callback.call(this, newState, exception);
        }
    }

    public final synchronized void addCallback(StatusCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public final synchronized void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    /** No sign-in screen is ever started here, so no result belongs to the session. */
    public final boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public final synchronized SessionState getState() {
        return state;
    }

    public final boolean isOpened() {
        return getState().isOpened();
    }

    public final boolean isClosed() {
        return getState().isClosed();
    }
}
