/*
 * Parcelable response that carries only the count of Facebook coupon receiver records.
 */
package com.torlanix.data.model;

public class ECouponMemberFBReceiverDataCount extends JsonParcelable {
    public int FBReceiverDataCount;

    public static final Creator<ECouponMemberFBReceiverDataCount> CREATOR = creator(ECouponMemberFBReceiverDataCount.class);
}
