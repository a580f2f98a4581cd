/*
 * A shop coupon with its name, shop, image, discount and counts. It moves between screens as JSON
 * through the JsonParcelable base.
 */
package com.torlanix.data.model;

public class ECouponDetail extends JsonParcelable {
    public int Id;
    public String Name;
    public String TypeDef;
    public String ShopName;
    /** Protocol-relative image URL. */
    public String ImgUrl;
    public int DiscountPrice;
    public int CouponTotalCount;
    /** Whether the member already holds this coupon other than as a gift. */
    public boolean HasNormalCoupon;

    public static final Creator<ECouponDetail> CREATOR = creator(ECouponDetail.class);
}
