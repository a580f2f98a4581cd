/*
 * Shows a single centered confirm button for a shake-game e-coupon and chooses the dialog by login
 * state. A logged-out member gets a dialog whose confirm goes through ConfirmListener; a logged-in
 * member gets one whose confirm goes through EcouponShakeConfirmListener. The result arrives in
 * onRequestFinished, which always shows the server's message and attaches a closing listener only
 * for API0001.
 */
package app.shop;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.foxykeep.datadroid.requestmanager.Request;
import com.torlanix.data.model.ReturnCode;
import com.torlanix.shop.s000845.R;

/**
 * Confirms an e-coupon won in the shake game ("ecouponshakefragment.ecouponId") for its slave ids
 * ("ecouponshakefragment.slave.Id.list"), request 3013. A member who is not logged in is sent to
 * the account page; after a successful confirm the screen closes.
 */
public final class ECouponFragment extends BaseRequestFragment implements View.OnClickListener {

    final AppNavigator navigator = new AppNavigator();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is built in code: a FrameLayout holding the button at its own size, centered.
        FrameLayout root = new FrameLayout(getActivity());
        Button confirm = new Button(getActivity());
        confirm.setText(R.string.ecoupon_ui_shake_confirm);
        confirm.setOnClickListener(this);
        root.addView(confirm, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onClick(View v) {
        // Login is checked on every tap, so logging in elsewhere and returning changes the dialog
        // without recreating the view.
        if (!LoginFragment.isLoggedIn(getActivity())) {
            DialogHelper.showConfirmDialog(getActivity(), getString(R.string.ecoupon_ui_shake_confirm),
                    getString(R.string.ecoupon_ui_login_needed), new ConfirmListener(this), null);
        } else {
            DialogHelper.showConfirmDialog(getActivity(), getString(R.string.ecoupon_ui_shake_confirm),
                    getString(R.string.ecoupon_ui_shake_confirm_message), new EcouponShakeConfirmListener(this), null);
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Only results of requests this fragment fired are handled, and each only once.
        if (!requestList.remove(request)) return;
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
        ReturnCode returnCode = (ReturnCode) resultData.get("com.torlanix.extra.returnCode");
        // A result with no return code counts as a network failure and goes to onNetWorkFailed.
        if (returnCode == null) {
            onNetWorkFailed(request);
        } else if (ApiReturnCode.API0001.toString().equals(returnCode.ReturnCode)) {
            // Only API0001 counts as success, and its dialog listener pops the back stack, closing
            // this screen.
            DialogHelper.showDialog(getActivity(), getString(R.string.ecoupon_ui_shake_confirm), returnCode.Message,
                    new PopBackStackListener(this), null);
        } else {
            // Any other code shows the server message with no listener, so the screen stays and
            // the member can tap confirm again.
            DialogHelper.showDialog(getActivity(), getString(R.string.ecoupon_ui_shake_confirm), returnCode.Message, null, null);
        }
    }
}
