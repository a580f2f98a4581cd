/*
 * Dialog button handler that builds a generic request of type 3013. The request carries the
 * e-coupon id and the id-list string taken from the owning ECouponFragment's arguments, and it is
 * fired through that fragment.
 */
package app.shop;

import android.content.DialogInterface;

import com.foxykeep.datadroid.requestmanager.Request;

final class EcouponShakeConfirmListener implements DialogInterface.OnClickListener {
        
        private ECouponFragment fragment;
        
        EcouponShakeConfirmListener(ECouponFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            
            // Arguments are read at click time. A missing id reads as 0 and a missing list reads
            // as null, and a fragment with no arguments at all throws NullPointerException.
            Request request = AppNavigator.createGenericRequest(
                    3013,
                    "com.ecoupon.ecoupon.id",
                    fragment.getArguments().getInt("ecouponshakefragment.ecouponId"),
                    "com.ecoupon.slaveid.liststring",
                    fragment.getArguments().getString("ecouponshakefragment.slave.Id.list"));
            fragment.fireRequest(request);
        }
    }
