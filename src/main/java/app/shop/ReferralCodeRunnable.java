package app.shop;

import org.json.JSONException;
import org.json.JSONObject;

final class ReferralCodeRunnable implements Runnable
{
    private final SessionEvent event;

    private BranchSessionManager owner;

    ReferralCodeRunnable(BranchSessionManager branchSessionManager,
            SessionEvent event)
    {
        this.owner = branchSessionManager;
        this.event = event;
    }

    @Override
    public final void run()
    {
        if (BranchSessionManager.referralCodeCallback(this.owner) != null)
        {
            try
            {

                // Derive the referral code from the event name
                JSONObject payload = this.event.payload instanceof JSONObject ? (JSONObject)this.event.payload : null;
                String referralCode = payload.getString("event");
                payload.put("referral_code",
                        referralCode.substring(BranchSessionManager.eventPrefix.length() + 1));

                BranchSessionManager.referralCodeCallback(this.owner);
            }
            catch (JSONException e)
            {
                // On a JSON error the stack trace is only printed, and referralCodeCallback is not called.
                e.printStackTrace();
            }
        }
    }
}
