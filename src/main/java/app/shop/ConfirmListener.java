/*
 * Dialog button handler that sends the user to the account page through the owning
 * ECouponFragment's navigator, using that fragment's activity at the moment of the click.
 */
package app.shop;

import android.content.DialogInterface;

final class ConfirmListener implements DialogInterface.OnClickListener {
        
        private ECouponFragment fragment;
        
        ConfirmListener(ECouponFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            
            this.fragment.navigator.openAccountPage(this.fragment.getActivity());
            
        }
    }
