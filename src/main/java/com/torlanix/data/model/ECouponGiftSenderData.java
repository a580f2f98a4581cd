/*
 * Nested in ECouponGiftMemberListRoot; unlike ECouponFBSenderData, the receiver id is a String.
 */
package com.torlanix.data.model;

/** An e-coupon the member sent a Facebook friend as a gift. */
public class ECouponGiftSenderData {
    public int ECouponId;
    public String ReceiverFBId;
    public String ReceiverName;
}
