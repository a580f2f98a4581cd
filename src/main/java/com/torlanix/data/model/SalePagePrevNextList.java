/*
 * Field-less JsonParcelable, so it parcels as an empty JSON object.
 */
package com.torlanix.data.model;

public class SalePagePrevNextList extends JsonParcelable {
    public static final Creator<SalePagePrevNextList> CREATOR = creator(SalePagePrevNextList.class);
}
