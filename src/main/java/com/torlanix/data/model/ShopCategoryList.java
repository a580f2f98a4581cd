/*
 * Parcelable list of ShopCategory entries, each usable directly as a sidebar row.
 */
package com.torlanix.data.model;

import java.util.ArrayList;

public class ShopCategoryList extends JsonParcelable {
    public ArrayList<ShopCategory> List;

    public static final Creator<ShopCategoryList> CREATOR = creator(ShopCategoryList.class);
}
