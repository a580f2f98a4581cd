/*
 * Dialog button handler that pops the hosting activity's fragment back stack immediately, running
 * the pop before the click returns.
 */
package app.shop;

import android.content.DialogInterface;

final class PopBackStackListener implements DialogInterface.OnClickListener {
	
    private ECouponFragment ref;
	
	PopBackStackListener(ECouponFragment fragment) {
        ref = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.ref.getActivity().getSupportFragmentManager().popBackStackImmediate();
	}

}
