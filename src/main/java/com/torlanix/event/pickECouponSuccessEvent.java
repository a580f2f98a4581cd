/*
 * Keeps the server's return code in one final field for subscribers to read.
 */
package com.torlanix.event;

import com.torlanix.data.model.ReturnCode;

/** Posted when an e-coupon was picked (request 3002 answered API0001). */
public class pickECouponSuccessEvent {
    public final ReturnCode returnCode;

    public pickECouponSuccessEvent(ReturnCode returnCode) {
        this.returnCode = returnCode;
    }
}
