/*
 * Carries a request code and a result code as one immutable pair: both are set in the constructor
 * and only read afterwards.
 */
package com.torlanix.event;

/** An activity result handed to the e-coupon list; it travels as JSON through ECouponProxyActivity. */
public class ECouponActivityResultStickyEvent {
    private int requestCode;
    private int resultCode;

    public ECouponActivityResultStickyEvent(int requestCode, int resultCode) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
