/*
 * Full parcelable sale page: pictures, promotions, coupons grouped by shop, and payment, shipping
 * and installment options. Payment types arrive twice, as PayTypeDefList strings and as the
 * PayTypeList array.
 */
package com.torlanix.data.model;

import java.util.ArrayList;

public class SalePageData extends JsonParcelable {
    public int Id;
    public String Title;
    public int Price;
    public ArrayList<Picture> ImageList;
    public ArrayList<Promotion> Promotions;
    public ArrayList<ECouponShopECoupon> ECoupons;
    public ArrayList<String> PayTypeDefList;
    public String[] PayTypeList;
    public ArrayList<ShippingType> ShippingTypeList;
    public ArrayList<InstallmentShopInstallmentList> InstallmentList;

    public static class ShippingType {
        public String DisplayString;
        public String ShippingTypeDef;
    }

    public static class Picture {
        /** Protocol-relative image path, without its extension. */
        public String PicUrl;
    }

    public static final Creator<SalePageData> CREATOR = creator(SalePageData.class);
}
