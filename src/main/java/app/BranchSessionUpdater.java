/*
 * Ends a registered Branch session by clearing the manager's registered flag and deleting the
 * stored params of the last open from the session's preferences. It reads and writes only the
 * manager's shared state.
 */
package app;

import app.shop.BranchSessionManager;

/**
 * Closes a registered Branch session when the app leaves the screen: the session is no longer
 * registered and the params of the last open are dropped. Runs on its own thread.
 */
public final class BranchSessionUpdater implements Runnable {

    private final BranchSessionManager manager;

    public BranchSessionUpdater(BranchSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Locking the manager makes the flag change and the preference removal one step for any
        // other code that also locks the same manager.
        synchronized (manager) {
            manager.isRegistered = false;
            // commit writes to disk before it returns, so this thread blocks until the params are
            // gone.
            manager.sessionState.preferences.edit().remove("bnc_session_params").commit();
        }
    }
}
