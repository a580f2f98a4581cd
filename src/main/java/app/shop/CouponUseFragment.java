/*
 * Puts a use button under the coupon view from LegacyCouponFragment. Tapping it shows a confirm
 * dialog whose listener receives this fragment. The position is looked up once in onCreate, and
 * the result of the tracked request is shown as a toast with the server's message.
 */
package app.shop;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.foxykeep.datadroid.requestmanager.Request;
import com.torlanix.data.model.ReturnCode;
import com.torlanix.shop.s000845.R;

/**
 * A coupon's page with a button to use the coupon in the store: after a confirm
 * (CouponUseClickListener) it is marked used (1504), with the last known position when there is
 * one, and the server's message is shown.
 */
public final class CouponUseFragment extends LegacyCouponFragment implements View.OnClickListener {

    /**
     * Null when no enabled provider has a last known position.
     */
    Location location;

    public static CouponUseFragment newInstance(int couponId) {
        return withCoupon(new CouponUseFragment(), couponId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Providers are tried in the order returned. Once one gives a position, the rest are not
        // asked.
        for (String provider : manager.getProviders(true)) {
            if (location == null) location = manager.getLastKnownLocation(provider);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        // A height of 0 with a weight of 1 lets the coupon view take all the room left above the
        // button.
        root.addView(super.onCreateView(inflater, root, savedInstanceState), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button use = new Button(getActivity());
        use.setText(R.string.ecoupon_ui_use_coupon);
        use.setOnClickListener(this);
        root.addView(use);
        return root;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.showConfirmDialog(getActivity(), getString(R.string.ecoupon_ui_use_coupon),
                getString(R.string.ecoupon_ui_use_coupon_confirm), new CouponUseClickListener(this), null);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // The parent handling runs while the request is still tracked, before it is removed here.
        super.onRequestFinished(request, resultData);
        // A result for an untracked request, e.g. one dropped by onPause, leaves the spinner as it
        // is and shows nothing.
        if (!requests.remove(request)) return;
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
        ReturnCode returnCode = (ReturnCode) resultData.get("com.torlanix.extra.returnCode");
        // A missing return code shows the network error text instead of a server message.
        AppUtils.showToast(getActivity(), returnCode == null ? getString(R.string.network_error) : returnCode.Message);
    }
}
