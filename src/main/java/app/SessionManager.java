/*
 * Holds one app-wide session flag in an eagerly created singleton. StartupRunnable sets it to true
 * just before leaving the welcome page.
 */
package app;

/**
 * Whether the app's session is active: off while the welcome page runs, on once startup has
 * handed over to the next screen.
 */
public final class SessionManager {

    private static final SessionManager instance = new SessionManager();

    /**
     * Public and set directly by setSessionActive, with no other bookkeeping.
     */
    public boolean sessionActive;

    public static SessionManager getInstance() {
        return instance;
    }

    public void setSessionActive(boolean active) {
        sessionActive = active;
    }
}
