/*
 * Lazily creates one process-wide holder of the session's SharedPreferences file. getInstance
 * builds it on the first call and returns that same object afterwards, whatever context is passed
 * later.
 */
package app.shop;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Branch session's saved state (for example "bnc_session_params"), kept in this device's
 * preferences. instance is set by the first BranchSessionManager.
 */
public final class SessionState {

    public static SessionState instance;

    public final SharedPreferences preferences;

    private SessionState(Context context) {
        preferences = context.getSharedPreferences("com.torlanix.branch.session", 0);
    }

    /**
     * Synchronized so that two threads racing on the first call cannot build two instances;
     * instance stays null until this runs.
     */
    static synchronized SessionState getInstance(Context context) {
        if (instance == null) {
            instance = new SessionState(context);
        }
        return instance;
    }
}
