/*
 * Holds the fragment that the e-coupon list rows belong to, so row listeners can reach the screen
 * that opens a coupon's detail.
 */
package app.shop;

import android.support.v4.app.Fragment;

/**
 * What the rows of an e-coupon list share: the screen they are shown in, which opens the detail
 * of a tapped row (ECouponClickListener).
 */
final class ECouponListHolder {

    final Fragment fragment;

    ECouponListHolder(Fragment fragment) {
        this.fragment = fragment;
    }
}
