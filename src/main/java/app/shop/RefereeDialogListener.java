/*
 * Holds the fragment that showed the dialog only to reach its activity when OK is pressed, then
 * shows a new CantRegisterFragment page on the back stack.
 */
package app.shop;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

/**
 * OK on the "cannot register this referee" message (API0003): opens the page that explains why.
 */
final class RefereeDialogListener implements DialogInterface.OnClickListener {

    private final RefereeConfirmFragment fragment;

    RefereeDialogListener(RefereeConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The activity is read at click time; if the fragment has been detached by then,
        // getActivity returns null.
        FragmentActivity activity = fragment.getActivity();
        FragmentPageInfo page = new FragmentPageInfo(activity);
        page.fragment = new CantRegisterFragment();
        page.addToBackStack = true;
        AppUtils.showPage(activity, page);
    }
}
