/*
 * Parcelable list of coupon groups, each an ECouponCouponInfo with its own coupon list.
 */
package com.torlanix.data.model;

import java.util.ArrayList;

public class ECouponMemberList extends JsonParcelable {
    public ArrayList<ECouponCouponInfo> ECouponList;

    public static final Creator<ECouponMemberList> CREATOR = creator(ECouponMemberList.class);
}
