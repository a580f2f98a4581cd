/*
 * Groups the coupons of one shop under that shop's id.
 */
package com.torlanix.data.model;

import java.util.ArrayList;

public class ECouponShopECoupon {
    public int ShopId;
    public ArrayList<ECouponDetail> ECouponList;
}
