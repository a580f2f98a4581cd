/*
 * Shows an alert dialog built from values that newInstance stores on the fragment. onCreateDialog
 * assembles the dialog whenever the fragment needs one.
 */
package app.shop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * An alert dialog with a title, a message and up to two buttons. A button with no text is left out.
 */
public class AlertDialogFragment extends DialogFragment {

    /**
     * These fields are plain instance fields set only by newInstance, not fragment arguments.
     */
    private String title;
    private String message;
    private String positiveButtonText;
    private DialogInterface.OnClickListener positiveButtonListener;
    private String negativeButtonText;
    private DialogInterface.OnClickListener negativeButtonListener;

    /**
     * A null listener with non-null button text gives a button that only closes the dialog. A null
     * text hides that button.
     */
    public static AlertDialogFragment newInstance(String title, String message, boolean cancelable,
            String positiveButtonText, DialogInterface.OnClickListener positiveButtonListener,
            String negativeButtonText, DialogInterface.OnClickListener negativeButtonListener) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.title = title;
        fragment.message = message;
        fragment.positiveButtonText = positiveButtonText;
        fragment.positiveButtonListener = positiveButtonListener;
        fragment.negativeButtonText = negativeButtonText;
        fragment.negativeButtonListener = negativeButtonListener;
        // When cancelable is false, Back and taps outside do not dismiss the dialog.
        fragment.setCancelable(cancelable);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // AlertDialog leaves out a button whose text is null.
        return new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
                .setPositiveButton(positiveButtonText, positiveButtonListener)
                .setNegativeButton(negativeButtonText, negativeButtonListener).create();
    }
}
