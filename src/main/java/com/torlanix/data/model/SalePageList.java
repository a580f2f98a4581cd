/*
 * Parcelable wrapper around a list of SalePageShort summaries.
 */
package com.torlanix.data.model;

import java.util.ArrayList;

public class SalePageList extends JsonParcelable {
    public ArrayList<SalePageShort> List;

    public static final Creator<SalePageList> CREATOR = creator(SalePageList.class);
}
