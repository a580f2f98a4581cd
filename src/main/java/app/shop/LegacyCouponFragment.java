/*
 * Reads the coupon id from its arguments and points the page at that coupon's detail page before
 * the base fragment is created.
 */
package app.shop;

import android.os.Bundle;

import com.torlanix.shop.s000845.R;

/**
 * One coupon as the site shows it: its detail page.
 */
public class LegacyCouponFragment extends BaseFragment {

    int couponId;

    public static LegacyCouponFragment newInstance(int couponId) {
        return withCoupon(new LegacyCouponFragment(), couponId);
    }

    /**
     * Generic, so subclasses can reuse it and get their own type back with the same argument key.
     */
    static <T extends LegacyCouponFragment> T withCoupon(T fragment, int couponId) {
        Bundle args = new Bundle();
        args.putInt("com.torlanix.extra.couponId", couponId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        couponId = getArguments().getInt("com.torlanix.extra.couponId");
        // For example, coupon id 12 gives webUrl + "coupon/detail/12".
        url = GsonProvider.webUrl + "coupon/detail/" + couponId;
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.ecoupon_ui_coupon_page));
    }
}
