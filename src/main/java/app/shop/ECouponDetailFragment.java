/*
 * Shows one e-coupon's detail screen, either from a coupon passed in the arguments or by loading
 * the shop's coupon list and picking the entry whose Id matches the argument id. onCreateView
 * inflates the layout and fills it at once when a coupon was given. onResume fires the list
 * request only while no coupon is shown, and onRequestFinished passes the match to show, which
 * sets coupon. The invite button opens a confirm dialog whose OK listener carries the coupon held
 * at that moment.
 */
package app.shop;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.foxykeep.datadroid.requestmanager.Request;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlanix.data.model.ECouponDetail;
import com.torlanix.data.model.ECouponShopECoupon;
import com.torlanix.data.model.ECouponShopECouponList;
import com.torlanix.shop.s000845.R;

/**
 * One e-coupon: its picture, name and discount, and shop, found by id in the shop's e-coupon list
 * (3003). A coupon with copies left can be passed on to Facebook friends. "Owned" marks a coupon
 * opened from the member's own e-coupons; a given discount (a mixed coupon's) replaces the
 * coupon's own.
 */
public class ECouponDetailFragment extends BaseRequestFragment implements View.OnClickListener {

    /**
     * Set only by show. While it is null, onResume asks for the list again, and the invite dialog
     * is built with whatever it holds.
     */
    private ECouponDetail coupon;
    private View root;

    /**
     * These keys are read back later: the id in onRequestFinished, and owned in onActivityCreated
     * for the title. No discount is stored here, so show falls back to the coupon's own
     * DiscountPrice.
     */
    public static ECouponDetailFragment newInstance(int ecouponId, boolean owned) {
        ECouponDetailFragment f = new ECouponDetailFragment();
        Bundle args = new Bundle();
        args.putInt("com.torlanix.extra.ecouponId", ecouponId);
        args.putBoolean("com.torlanix.extra.ecoupon.owned", owned);
        f.setArguments(args);
        return f;
    }

    /**
     * Adds the discount to the bundle the base factory already set, and getArguments returns that
     * same bundle. A discount of 0 is still stored and then overrides the coupon's price.
     */
    public static ECouponDetailFragment newInstance(int ecouponId, int discountPrice, boolean owned) {
        ECouponDetailFragment f = newInstance(ecouponId, owned);
        f.getArguments().putInt("com.torlanix.extra.ecoupon.discountPrice", discountPrice);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.ecoupon_ui_detail, container, false);
        root.findViewById(R.id.ecoupon_ui_detail_invite).setOnClickListener(this);
        // Only ECouponShopFragment sets this. When it is present the view is filled before any
        // request, and because coupon is then set, onResume does not load.
        ECouponDetail given = getArguments().getParcelable("bundle.extra.data");
        if (given != null) show(given);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        boolean owned = getArguments().getBoolean("com.torlanix.extra.ecoupon.owned");
        AppNavigator.setActionBarTitle(getSherlockActivity(), owned ? R.string.ecoupon_ui_my_coupon : R.string.ecoupon_ui_coupon);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while nothing is shown, so returning to a screen whose coupon is already
        // filled fires no new request.
        if (coupon == null) fireRequest(AppNavigator.createMemberDetailRequest(845));
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Ignores results of requests this fragment did not fire or has already handled; remove
        // also drops the request from the pending list.
        if (!requestList.remove(request)) return;
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
        ECouponShopECouponList couponList = (ECouponShopECouponList) resultData.get("com.torlanix.extra.getlistwithoutcode");
        // A missing list, such as after a failed request, leaves the screen as it is.
        if (couponList == null || couponList.ShopECouponList == null) return;
        int id = getArguments().getInt("com.torlanix.extra.ecouponId");
        for (ECouponShopECoupon shop : couponList.ShopECouponList) {
            for (ECouponDetail detail : shop.ECouponList) {
                // Every shop's list is searched, and with duplicate ids the last match wins
                // because show overwrites the views each time. With no match, coupon stays null.
                if (detail.Id == id) show(detail);
            }
        }
    }

    private void show(ECouponDetail detail) {
        coupon = detail;
        // The argument overrides only when present. For example, a coupon with DiscountPrice 100
        // opened with discountPrice 80 shows 80.
        int discount = getArguments().getInt("com.torlanix.extra.ecoupon.discountPrice", detail.DiscountPrice);
        ((TextView) root.findViewById(R.id.ecoupon_ui_detail_title)).setText(getString(R.string.ecoupon_ui_coupon_title, detail.Name, discount));
        ((TextView) root.findViewById(R.id.ecoupon_ui_detail_shop)).setText(detail.ShopName);
        if (detail.ImgUrl != null) {
            ImageLoader.getInstance().displayImage("http:" + detail.ImgUrl, (ImageView) root.findViewById(R.id.ecoupon_ui_detail_image));
        }
        // Hides the invite button when CouponTotalCount is 0 or less, so no invite can start for a
        // coupon with no copies left.
        root.findViewById(R.id.ecoupon_ui_detail_invite).setVisibility(detail.CouponTotalCount > 0 ? View.VISIBLE : View.GONE);
    }

    /** Invite friends: asks first, then InviteFriendDialogClickListener goes on (or to the login). */
    @Override
    public void onClick(View v) {
        // A new share state is built on each tap, which binds the prompt to the coupon shown at
        // that moment.
        new AlertDialog.Builder(getActivity()).setMessage(R.string.ecoupon_ui_invite_prompt)
                .setPositiveButton(android.R.string.ok, new InviteFriendDialogClickListener(new EcouponShareState(getActivity(), coupon)))
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
