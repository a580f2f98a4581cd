/*
 * Parcelable sale page summary with id, title, price, picture and the IsFav flag.
 */
package com.torlanix.data.model;

public class SalePageShort extends JsonParcelable {
    public int SalePageId;
    public boolean IsFav;
    public String Title;
    public int Price;
    /** Protocol-relative image URL. */
    public String PicUrl;

    public static final Creator<SalePageShort> CREATOR = creator(SalePageShort.class);
}
