/*
 * Click handler for the e-coupon share dialog. It records the time of the click in the share
 * store's preferences and marks the coupon as invited. Then, if an auth cookie is stored, it opens
 * the invite-friend screen for a result; otherwise it subscribes the share state to the event bus
 * and opens the login content fragment.
 */
package app.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.torlanix.ecoupon.ECouponInviteFriendActivity;

/**
 * E-coupon share: invite friends, or log in first when not logged in.
 */

final class InviteFriendDialogClickListener implements DialogInterface.OnClickListener {

    private EcouponShareState state;
    
    InviteFriendDialogClickListener(EcouponShareState state)
    {
        this.state = state;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // Wall-clock milliseconds, stored as the last trigger time.
        long now = System.currentTimeMillis();
        
        EcouponShareStore store = state.store;
        SharedPreferences.Editor editor = store.preferences.edit();
        editor.putLong("com.ecouponshare.last.trigger", now);
        // commit writes synchronously, so the timestamp is saved before any navigation starts.
        editor.commit();
        
        store.markInvited(state.couponId);
        
        // A non-null auth cookie counts as logged in; a missing key gives null and takes the login
        // branch.
        if(CookiePreferences.getInstance(state.activity).preferences.getString("com.torlanix.cookie.auth", null) != null)
        {
            Intent intent = new Intent(state.activity, ECouponInviteFriendActivity.class);
            intent.putExtra("bundle.extra.data", state.data);
            intent.putExtra("bundle.extra.should.show.dialog", true);
            // The screen receives the coupon data and is told to show its dialog; its result comes
            // back with request code 2.
            state.activity.startActivityForResult(intent, 2);
        }
        else
        {
            AppEventBus eventBus = AppEventBus.getInstance();
            // The state is subscribed before login opens, so it can receive the event that login
            // posts.
            eventBus.register(state, eventBus.defaultMethodName, true, 0);

            Bundle args = new Bundle();
            args.putBoolean("loginFromEcouponAppCheck", true);
            // The flag tells the login fragment that it was opened from the e-coupon check.
            AppNavigator.openContentFragment(state.activity, null, args, true, 0);
        }
    }
}
