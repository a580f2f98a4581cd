/*
 * Static helpers that build dialogs with AlertDialogBuilder; the class cannot be instantiated.
 */
package app.shop;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

/**
 * Titled message dialogs of the e-coupon screens, shown through AlertDialogBuilder.
 */
final class DialogHelper {

    private DialogHelper() {
    }

    /** OK only; every caller passes a null cancel listener. */
    static void showDialog(FragmentActivity activity, String title, String message,
            DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        // The dialog has only an OK button, which runs okListener.
        new AlertDialogBuilder(activity).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, okListener).show();
    }

    /** OK and Cancel. */
    static void showConfirmDialog(FragmentActivity activity, String title, String message,
            DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        // OK runs okListener and Cancel runs cancelListener; CouponUseFragment's confirm dialog
        // passes a null cancel listener.
        new AlertDialogBuilder(activity).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(activity.getString(android.R.string.cancel), cancelListener).show();
    }
}
