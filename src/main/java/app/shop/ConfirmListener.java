package app.shop;

import android.content.DialogInterface;

final class ConfirmListener implements DialogInterface.OnClickListener {
        
        private ECouponFragment ref;
        
        ConfirmListener(ECouponFragment fragment) {
            this.ref = fragment;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            
            // The clicked button is ignored; any choice opens the account page.
            this.ref.navigator.openAccountPage(this.ref.getActivity());
            
        }
    }
