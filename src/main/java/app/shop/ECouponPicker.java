/*
 * Sends the pick request through the owning BaseECouponFragment and leaves the result to that
 * screen, which sets picked and calls notifyPicked. ListReloader reacts to a pick by asking for
 * the member detail again.
 */
package app.shop;

import android.content.Context;

/**
 * Picks (claims) an e-coupon for this device (request 3002, by the guid the welcome page stored).
 * The screen handles the result; on success it sets picked and, for a Listener, calls
 * notifyPicked.
 */
abstract class ECouponPicker {

    /** Told when a pick succeeded. */
    interface Listener {
        void notifyPicked();
    }

    final BaseECouponFragment fragment;
    boolean picked;

    ECouponPicker(BaseECouponFragment fragment) {
        this.fragment = fragment;
    }

    final void pick(int ecouponId) {
        // Reset on each pick, so picked reflects only a success reported after this call.
        picked = false;
        // The guid is read on every pick; if none was stored, null is passed on to the request.
        String guid = fragment.getActivity().getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE)
                .getString("com.torlanix.app.guid", null);
        fragment.fireRequest(AppNavigator.createSetMemberECouponRequest(ecouponId, guid));
    }

    public abstract void notifyPicked();

    /** The picker of a list screen: after a pick it loads the list again, so statuses show it. */
    static final class ListReloader extends ECouponPicker implements Listener {

        ListReloader(BaseECouponFragment fragment) {
            super(fragment);
        }

        @Override
        public void notifyPicked() {
            fragment.fireRequest(AppNavigator.createMemberDetailRequest(845));
        }
    }
}
