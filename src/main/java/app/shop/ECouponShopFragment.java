/*
 * Builds an ECouponDetailFragment whose arguments carry the coupon itself, so onCreateView fills
 * the screen at once and onResume fires no list request. Owned stays false and no discount
 * override is set.
 */
package app.shop;

import android.os.Bundle;

import com.torlanix.data.model.ECouponDetail;

/**
 * A mall shop's e-coupon, shown from the coupon in hand rather than loaded by id.
 */
public final class ECouponShopFragment extends ECouponDetailFragment {

    public static ECouponShopFragment newInstance(ECouponDetail coupon) {
        ECouponShopFragment f = new ECouponShopFragment();
        Bundle args = new Bundle();
        args.putInt("com.torlanix.extra.ecouponId", coupon.Id);
        args.putParcelable("bundle.extra.data", coupon);
        f.setArguments(args);
        return f;
    }
}
