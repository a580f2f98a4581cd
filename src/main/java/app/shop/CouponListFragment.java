/*
 * Points BaseFragment's web view at the coupon list page under GsonProvider.webUrl.
 */
package app.shop;

import android.os.Bundle;

import com.torlanix.shop.s000845.R;

/**
 * The shop's coupons: the site's coupon list page.
 */
public final class CouponListFragment extends BaseFragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that a url argument can still override it.
        url = GsonProvider.webUrl + "coupon/list";
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.sidebar_coupon_list));
    }
}
