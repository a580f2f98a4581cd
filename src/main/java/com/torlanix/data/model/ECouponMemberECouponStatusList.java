/*
 * Inherits the id, coupon id, type and discount price from ECouponCouponDetail.
 */
package com.torlanix.data.model;

/** An e-coupon the member holds, with its status: "Unused" or "Used". */
public class ECouponMemberECouponStatusList extends ECouponCouponDetail {
    public String StatusDef;
}
