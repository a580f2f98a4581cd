/*
 * When the holder's manager has session info, reads the stored session params preference and hands
 * them to BranchSessionManager.handleSessionParams.
 */
package app.shop;

final class SessionParamsRunnable implements Runnable {
    private BranchSessionManager.SessionHolder holder;

    SessionParamsRunnable(BranchSessionManager.SessionHolder sessionHolder) {
        this.holder = sessionHolder;
    }

    @Override
    public final void run() {
        // "bnc_no_value" is passed on when nothing is stored.
        if (this.holder.manager.sessionInfo != null) {
            BranchSessionManager.handleSessionParams(SessionState.instance.preferences.getString("bnc_session_params", "bnc_no_value"));
        }
    }
}
