/*
 * Collects a message and a confirm listener, then builds the OK button and shows the dialog in one
 * step.
 */
package app.shop;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

/**
 * A message with an OK button; a confirm listener hears the OK.
 */
final class MessageDialog {

    private final AlertDialogBuilder builder;
    private DialogInterface.OnClickListener confirmListener;

    MessageDialog(FragmentActivity activity) {
        builder = new AlertDialogBuilder(activity);
    }

    MessageDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    MessageDialog setOnConfirmListener(DialogInterface.OnClickListener listener) {
        confirmListener = listener;
        return this;
    }

    /**
     * The listener is read here, so setOnConfirmListener can come before or after setMessage but
     * must come before show.
     */
    void show() {
        builder.setPositiveButton(android.R.string.ok, confirmListener).show();
    }
}
