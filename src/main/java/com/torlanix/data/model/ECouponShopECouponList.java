/*
 * Parcelable response that groups coupons by shop, along with the server's return code string.
 */
package com.torlanix.data.model;

import java.util.ArrayList;

public class ECouponShopECouponList extends JsonParcelable {
    public String ReturnCode;
    public ArrayList<ECouponShopECoupon> ShopECouponList;

    public static final Creator<ECouponShopECouponList> CREATOR = creator(ECouponShopECouponList.class);
}
