/*
 * One Builder object serves as the dialog's OK listener, its dismiss listener and the pick
 * request's listener, so the typed number, the request and its reply all pass through it. show
 * must run first, because it creates the input field that onClick reads.
 */
package app.shop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.widget.EditText;

import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;
import com.torlanix.data.model.ReturnCode;
import com.torlanix.event.TorlanixDialogFragmentDismissEvent;
import com.torlanix.event.pickECouponSuccessEvent;
import com.torlanix.shop.s000845.R;

/**
 * Dialog to key in an e-coupon's number and pick that coupon (3002). A successful pick is posted
 * as pickECouponSuccessEvent; closing the dialog posts TorlanixDialogFragmentDismissEvent, on which
 * the promotion list loads again.
 */
final class KeyInCouponDialog {

    static final class Builder implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener,
            RequestManager.RequestListener {

        private final FragmentActivity activity;
        private EditText input;

        /**
         * Keeps the activity, which is used for the dialog, the preferences, the request manager
         * and the toasts.
         */
        Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        void show() {
            input = new EditText(activity);
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Cancel has no listener of its own; either button, or Back, closes the dialog and
            // fires onDismiss.
            AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.ecoupon_keyincoupon).setView(input)
                    .setPositiveButton(android.R.string.ok, this).setNegativeButton(android.R.string.cancel, null).create();
            dialog.setOnDismissListener(this);
            dialog.show();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Trimmed, so spaces around the number do not make parsing fail.
            String number = input.getText().toString().trim();
            int couponId;
            try {
                couponId = Integer.parseInt(number);
            } catch (NumberFormatException e) {
                return; // empty, or too long to be a coupon id
            }
            // The stored app guid goes along with the pick; it is null if it was never stored.
            String guid = activity.getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE)
                    .getString("com.torlanix.app.guid", null);
            // The reply comes back to this Builder's request callbacks while the dialog is already
            // closing.
            RequestManagerProvider.get(activity).execute(AppNavigator.createSetMemberECouponRequest(couponId, guid), this);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Posted on every close, whether or not a pick was sent.
            AppEventBus.getInstance().post(new TorlanixDialogFragmentDismissEvent());
        }

        @Override
        public void onRequestFinished(Request request, Bundle resultData) {
            // A missing ReturnCode shows the network error toast, and any code other than API0001
            // shows the server's Message instead.
            ReturnCode returnCode = (ReturnCode) resultData.get("com.torlanix.extra.pickby.ecouponid");
            if (returnCode != null && ApiReturnCode.API0001.toString().equals(returnCode.ReturnCode)) {
                AppEventBus.getInstance().post(new pickECouponSuccessEvent(returnCode));
            } else {
                AppUtils.showToast(activity, returnCode == null ? activity.getString(R.string.network_error) : returnCode.Message);
            }
        }

        @Override
        public void onRequestConnectionError(Request request, int statusCode) {
            // Connection, data and custom errors all end the same way: a network error toast and
            // no event.
            AppUtils.showToast(activity, activity.getString(R.string.network_error));
        }

        @Override
        public void onRequestDataError(Request request) {
            AppUtils.showToast(activity, activity.getString(R.string.network_error));
        }

        @Override
        public void onRequestCustomError(Request request, Bundle resultData) {
            AppUtils.showToast(activity, activity.getString(R.string.network_error));
        }
    }
}
