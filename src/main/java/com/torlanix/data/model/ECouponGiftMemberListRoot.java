/*
 * Parcelable root whose nested ECouponGiftMemberList holds the member's gift records, one
 * ECouponGiftSenderData each, one level deeper than the root.
 */
package com.torlanix.data.model;

import java.util.ArrayList;

public class ECouponGiftMemberListRoot extends JsonParcelable {
    public ECouponGiftMemberList ECouponGiftMemberList_2;

    public static class ECouponGiftMemberList {
        public ArrayList<ECouponGiftSenderData> ECouponMemberGiftList_2;
    }

    public static final Creator<ECouponGiftMemberListRoot> CREATOR = creator(ECouponGiftMemberListRoot.class);
}
