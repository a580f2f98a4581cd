/*
 * Collects a title, a message, a cancelable flag and up to two button labels with their listeners
 * through chained setters, then show() passes them all to AlertDialogFragment.newInstance and
 * shows the fragment under a fixed tag. The setters that take a resource id resolve the string
 * through the activity. With the no-argument constructor, the activity field must be assigned
 * before any of those setters or show() is called, or they throw NullPointerException.
 */
package app.shop;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.torlanix.shop.s000845.R;

public class AlertDialogBuilder {

    public String negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public String positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public String title;
    public String message;
    /**
     * This is the value passed to the fragment, and it stays false unless setCancelable(true) is
     * called.
     */
    public boolean cancelable;
    public FragmentActivity activity;

    public AlertDialogBuilder(){

    }

    public AlertDialogBuilder(FragmentActivity activity){
        this.activity = activity;
    }

    public AlertDialogBuilder setDefaultTitle(int resId) {
        title = activity.getString(R.string.notice);
        return this;
    }

    public AlertDialogBuilder setTitle(String text) {
        title = text;
        return this;
    }

    public AlertDialogBuilder setMessage(int resId) {
        message = activity.getString(resId);
        return this;
    }

    public AlertDialogBuilder setMessage(String text) {
        message = text;
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(activity.getString(resId), listener);
    }

    public AlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveButtonText = text;
        positiveButtonListener = listener;
        return this;
    }

    /**
     * Delegates to the String overload, which stores the listener as a
     * DialogInterface.OnClickListener.
     */
    public AlertDialogBuilder setNegativeButton(int resId, ClickListener listener) {
        return setNegativeButton(activity.getString(resId), listener);
    }

    public AlertDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeButtonText = text;
        negativeButtonListener = listener;
        return this;
    }

    public void show() {
        // The dialog is attached through the activity's support fragment manager, so the activity
        // must be a FragmentActivity that is still alive.
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("com.torlanix.dialogs.alertDialog");
        if (prev != null)
            ft.remove(prev);
        ft.addToBackStack(null);

        // Any field that was never set is passed as null, or as false for cancelable; for example,
        // a dialog with only a positive button passes a null negative text and a null negative
        // listener.
        AlertDialogFragment newFragment = AlertDialogFragment.newInstance(title, message, cancelable, positiveButtonText, positiveButtonListener, negativeButtonText, negativeButtonListener);
        newFragment.show(fm, "com.torlanix.dialogs.alertDialog");
    }
}
