/*
 * An abstract coupon screen built on BaseFragment. Subclasses supply the confirm and reload
 * actions and fill countText.
 */
package app.shop;

import android.widget.TextView;

import com.torlanix.shop.s000845.R;

/**
 * A coupon detail screen: shows how many coupons are left and takes the confirm tap.
 */
public abstract class CouponDetailHost extends BaseFragment {

    public TextView countText;

    /** The user confirmed the coupon action. */
    public abstract void onConfirmClick();

    /** Asks the server for the count again. */
    public abstract void reloadCount();

    /** The count text, e.g. 3 gives "3 left". */
    public static String formatCountText(CouponDetailHost host, Integer count) {
        // The count fills the format argument of the coupon_detail_count string; the host supplies
        // the resources.
        return host.getString(R.string.coupon_detail_count, count);
    }
}
