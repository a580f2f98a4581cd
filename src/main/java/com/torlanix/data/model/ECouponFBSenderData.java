/*
 * One coupon transfer between two numeric Facebook ids, with coupon and shop ids.
 */
package com.torlanix.data.model;

public class ECouponFBSenderData {
    public int Id;
    public int ECouponId;
    public int ShopId;
    public long SenderFBId;
    public long ReceiverFBId;
}
