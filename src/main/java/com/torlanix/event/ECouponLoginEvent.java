/*
 * Holds the count as a String, set once at construction, with no parsing done here.
 */
package com.torlanix.event;

/** Tells the e-coupon tabs how many e-coupons the signed-in member holds. */
public class ECouponLoginEvent {
    private final String ecouponNumber;

    public ECouponLoginEvent(String ecouponNumber) {
        this.ecouponNumber = ecouponNumber;
    }

    public String getEcouponNumber() {
        return ecouponNumber;
    }
}
