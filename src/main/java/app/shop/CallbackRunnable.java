package app.shop;

/**
 * Fetches the session manager's callback if one is set.
 */
final class CallbackRunnable implements Runnable
{
    private final SessionEvent event;

    private BranchSessionManager owner;

    CallbackRunnable(BranchSessionManager branchSessionManager,
            SessionEvent event)
    {
        this.owner = branchSessionManager;
        this.event = event;
    }

    @Override
    public final void run()
    {
        // Nothing further happens when sessionCallback returns null for the owner.
        if (BranchSessionManager.sessionCallback(this.owner) != null)
        {
            BranchSessionManager.sessionCallback(this.owner);
        }
    }
}
