package app.shop;

/**
 * Fetches the session manager's callback if one is set.
 */
final class CallbackRunnable implements Runnable
{
    private final SessionEvent event;

    private BranchSessionManager owner;

    CallbackRunnable(BranchSessionManager branchSessionManager,
            SessionEvent act)
    {
        this.owner = branchSessionManager;
        this.event = act;
    }

    @Override
    public final void run()
    {
        // Nothing further happens when access$4200 returns null for the owner.
        if (BranchSessionManager.access$4200(this.owner) != null)
        {
            BranchSessionManager.access$4200(this.owner);
        }
    }
}
