/*
 * Shop introduction body with category, signboard path, promotions and coupons, nested in
 * ShopIntroduction.
 */
package com.torlanix.data.model;

import java.util.ArrayList;

public class ShopIntroduceEntity {
    public int CategoryId;
    /** Protocol-relative signboard image path. */
    public String SpSignboardUrl;
    public ArrayList<Promotion> PromotionList;
    public ArrayList<ECouponDetail> ECouponList;
}
