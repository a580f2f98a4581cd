/*
 * Parcelable promotion page. Detail gives the shop id and title, and each CategorySalePages holds
 * one category's SalePageShort list along with the list mode named in listmode.
 */
package com.torlanix.data.model;

import java.util.ArrayList;

/** A promotion with the sale pages of its shop, grouped by shop category. */
public class PromotionDetailData extends JsonParcelable {
    public Detail PromotionDetail;
    public ArrayList<CategorySalePages> ShopCategorySalePageList;

    public static class Detail {
        public int ShopId;
        public String Title;
    }

    public static class CategorySalePages {
        public int CategoryId;
        public String CategoryName;
        /** A ListMode name. */
        public String listmode;
        public ArrayList<SalePageShort> SalePageList;
    }

    public static final Creator<PromotionDetailData> CREATOR = creator(PromotionDetailData.class);
}
