/*
 * A click posts a fresh event on the shared AppEventBus and does nothing else; the view and the
 * fragment are not consulted, and whatever subscribes to the event does the work.
 */
package app.shop;

import android.view.View;

import com.torlanix.event.ECouponFBpushEvent;

/**
 * The push button of the promotion list: asks the list (by ECouponFBpushEvent) to pass an unused
 * e-coupon on to Facebook friends.
 */
final class PushClickListener implements View.OnClickListener {

    PushClickListener(ECouponPromotionListFragment fragment) {
    }

    @Override
    public final void onClick(View view) {
        AppEventBus.getInstance().post(new ECouponFBpushEvent());
    }
}
