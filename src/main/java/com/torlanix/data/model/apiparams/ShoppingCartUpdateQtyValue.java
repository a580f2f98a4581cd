/*
 * Names the cart line by shop, sale page and SKU, together with its new Qty.
 */
package com.torlanix.data.model.apiparams;

/** The body of a cart quantity change (request 903). */
public class ShoppingCartUpdateQtyValue {
    public int ShopId;
    public int SalePageId;
    public int SaleProductSKUId;
    public int Qty;
}
