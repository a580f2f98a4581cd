/*
 * Plain coupon record, nested in ECouponCouponInfo lists and extended by
 * ECouponMemberECouponStatusList.
 */
package com.torlanix.data.model;

public class ECouponCouponDetail {
    public int Id;
    public int ECouponId;
    public String TypeDef;
    public int DiscountPrice;
}
