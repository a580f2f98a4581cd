/*
 * Parcelable list of the member's coupons, each with its use status.
 */
package com.torlanix.data.model;

import java.util.ArrayList;

public class ECouponStatusList extends JsonParcelable {
    public ArrayList<ECouponMemberECouponStatusList> MemberECouponStatusList;

    public static final Creator<ECouponStatusList> CREATOR = creator(ECouponStatusList.class);
}
