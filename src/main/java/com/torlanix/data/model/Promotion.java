/*
 * Plain promotion record, listed in SalePageData and ShopIntroduceEntity.
 */
package com.torlanix.data.model;

public class Promotion {
    public int Id;
    public String PromotionString;
    public String PromotionTargetType;
    public String PromotionConditionType;
    public String PromotionDisplayName;
}
