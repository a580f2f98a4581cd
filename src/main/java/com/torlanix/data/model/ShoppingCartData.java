/*
 * Parcelable cart of one shop, with available and sold-out sale pages kept in separate lists.
 */
package com.torlanix.data.model;

import java.util.ArrayList;

public class ShoppingCartData extends JsonParcelable {
    public int ShopId;
    public ArrayList<ShoppingCartSalePageV3> SalePageList;
    public ArrayList<ShoppingCartSalePageV3> SoldoutSalePageList;

    public static final Creator<ShoppingCartData> CREATOR = creator(ShoppingCartData.class);
}
