/*
 * One cart line: sale page and SKU ids, display fields and tags, plus the quantity and its limit.
 */
package com.torlanix.data.model;

import java.util.ArrayList;

public class ShoppingCartSalePageV3 {
    public int SalePageId;
    public int SaleProductSKUId;
    /** Protocol-relative image URL. */
    public String PicUrl;
    public String Title;
    public String SKUPropertyDisplay;
    public int Price;
    public ArrayList<ShoppingCartTag> TagsV2;
    public int Qty;
    public int QtyLimit;
}
