/*
 * Opens the e-coupon tabs through a factory that stores the starting tab and the home-button flag
 * in the arguments. All behavior comes from ECouponTabFragment.
 */
package app.shop;

import android.os.Bundle;

/**
 * The e-coupon area as links, notifications and the sidebar open it: the e-coupon tabs, starting
 * at the given tab (0 promotions, 1 my e-coupons).
 */
public final class ECouponListFragment extends ECouponTabFragment {

    public static ECouponListFragment newInstance(int tabIndex, boolean loadHomeBtn) {
        ECouponListFragment f = new ECouponListFragment();
        Bundle args = new Bundle();
        args.putInt("ecoupontabFragment.tab.key", tabIndex);
        args.putBoolean("com.torlanix.extra.loadHomeBtn", loadHomeBtn);
        f.setArguments(args);
        return f;
    }
}
