package app.shop;

import org.json.JSONException;
import org.json.JSONObject;

final class EventReferralRunnable implements Runnable
{
    private final SessionEvent event;

    private BranchSessionManager parent;

    EventReferralRunnable(BranchSessionManager parent, SessionEvent event)
    {
        this.parent = parent;
        this.event = event;
    }

    @Override
    public final void run()
    {

        if (BranchSessionManager.eventReferralCallback(this.parent) != null)
        {
            try
            {

                // Derive the referral code from the event name
                JSONObject payload = this.event.payload instanceof JSONObject ? (JSONObject)this.event.payload : new JSONObject();
                String referralCode = payload.getString("event");
                payload.put("referral_code",
                        referralCode.substring(BranchSessionManager.eventPrefix.length() + 1));

                BranchSessionManager.eventReferralCallback(this.parent);
            }
            catch (JSONException e)
            {
                // On a JSON error the stack trace is only printed, and eventReferralCallback is not called.
                e.printStackTrace();
            }
        }
    }
}
