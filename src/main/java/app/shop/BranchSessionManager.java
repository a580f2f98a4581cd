/*
 * Keeps one process-wide manager, built on the application context. It holds the session flags,
 * the session state and an EventStore backed by its own preferences file. The static callback
 * accessors always return null, and handleSessionParams turns saved params into JSON without
 * throwing.
 */
package app.shop;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.BranchEvent;

/**
 * The app's Branch (deep link and referral) session. It talks to no server: the session state and
 * the event store are kept in this device's preferences.
 */
public final class BranchSessionManager {

    /** Referral events are named eventPrefix + "-" + the referral code. */
    public static String eventPrefix = "$redeem_code";

    private static BranchSessionManager instance;

    public boolean disabled;
    public boolean pendingRegister;
    public boolean isRegistered;
    public final EventStore eventStore;
    public SessionInfoContainer.SessionInfo sessionInfo;
    public SessionState sessionState;

    private BranchSessionManager(Context context) {
        eventStore = new EventStore(context);
        sessionState = SessionState.getInstance(context);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; using the application
     * context keeps the singleton from holding on to an activity.
     */
    public static synchronized BranchSessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new BranchSessionManager(context.getApplicationContext());
        }
        return instance;
    }

    // The callbacks as the session runnables read them (CallbackRunnable, ReferralCodeRunnable,
    // EventReferralRunnable): nothing here sets one, so there is none.
    static Object sessionCallback(BranchSessionManager manager) {
        return null;
    }

    static Object referralCodeCallback(BranchSessionManager manager) {
        return null;
    }

    static Object eventReferralCallback(BranchSessionManager manager) {
        return null;
    }

    /**
     * The saved session params as JSON; "bnc_no_value" (never saved) or unreadable params give an
     * empty object.
     */
    static JSONObject handleSessionParams(String params) {
        // Example: the string {"a":1} gives an object with key a. "bnc_no_value" skips parsing,
        // and a malformed string prints its stack trace; both give {}.
        if (!"bnc_no_value".equals(params)) {
            try {
                return new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    static final class SessionHolder {
        BranchSessionManager manager;
    }

    /**
     * The session's pending events, oldest first, saved as a JSON array of their names.
     */
    public static final class EventStore {

        private final SharedPreferences preferences;

        EventStore(Context context) {
            preferences = context.getSharedPreferences("com.torlanix.branch.events", 0);
        }

        public BranchEvent getLastEvent() {
            try {
                // A missing "events" key reads as an empty array, so before any save and after
                // clear the result is null.
                JSONArray names = new JSONArray(preferences.getString("events", "[]"));
                // The last element is the newest event, e.g. ["a","b"] gives the event named b.
                return names.length() == 0 ? null : new BranchEvent(names.getString(names.length() - 1));
            } catch (JSONException e) {
                return null;
            }
        }

        public void clear() {
            // commit writes synchronously, so a getLastEvent call right after this sees no events.
            preferences.edit().remove("events").commit();
        }
    }
}
