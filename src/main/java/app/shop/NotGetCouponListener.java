/*
 * Every button of the dialog is handled alike: the dialog is dismissed, and neither the button
 * index nor the fragment is consulted.
 */
package app.shop;

import android.content.DialogInterface;

/**
 * "No e-coupon received yet" dialog: confirming closes it and the list stays as it is.
 */
final class NotGetCouponListener implements DialogInterface.OnClickListener {

    NotGetCouponListener(ECouponPromotionListFragment fragment) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
