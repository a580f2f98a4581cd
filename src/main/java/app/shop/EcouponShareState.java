/*
 * Bundles the activity and coupon for one invite prompt. Once registered on AppEventBus, the login
 * event makes it unregister and open ECouponInviteFriendActivity for that coupon.
 */
package app.shop;

import android.app.Activity;
import android.content.Intent;

import com.torlanix.data.model.ECouponDetail;
import com.torlanix.ecoupon.ECouponInviteFriendActivity;
import com.torlanix.event.LoginStickyEvent;

/**
 * One "invite friends" prompt for an e-coupon (InviteFriendDialogClickListener). When the member
 * has to log in first, it waits on the event bus for the login and then opens the invite screen.
 */
public final class EcouponShareState {

    final Activity activity;
    final ECouponDetail data;
    final int couponId;
    final EcouponShareStore store;

    EcouponShareState(Activity activity, ECouponDetail data) {
        this.activity = activity;
        this.data = data;
        this.couponId = data.Id;
        this.store = new EcouponShareStore(activity);
    }

    public void onEventMainThread(LoginStickyEvent event) {
        // Unregisters first, so a sticky login event delivered again cannot open the invite screen
        // a second time.
        AppEventBus.getInstance().unregister(this);
        Intent i = new Intent(activity, ECouponInviteFriendActivity.class);
        i.putExtra("bundle.extra.data", data);
        i.putExtra("bundle.extra.should.show.dialog", true);
        // Started for a result with request code 2, so the activity's onActivityResult receives
        // the outcome.
        activity.startActivityForResult(i, 2);
    }
}
