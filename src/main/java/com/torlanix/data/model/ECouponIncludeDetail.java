/*
 * Parcelable envelope around a single ECouponDetail in a response.
 */
package com.torlanix.data.model;

public class ECouponIncludeDetail extends JsonParcelable {
    public ECouponDetail ECouponDetail_2;

    public static final Creator<ECouponIncludeDetail> CREATOR = creator(ECouponIncludeDetail.class);
}
