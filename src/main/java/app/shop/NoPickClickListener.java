/*
 * Any button of the dialog leads to the same single step, dismissing it; the which argument is
 * never read.
 */
package app.shop;

import android.content.DialogInterface;

/**
 * "Nothing picked" dialog: closing it leaves the screen as it is, ready for a pick.
 */
final class NoPickClickListener implements DialogInterface.OnClickListener {

    NoPickClickListener(ECouponGetECouponFragment fragment) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
