/*
 * Parcelable promotion summary; the start and end times stay as the server's strings.
 */
package com.torlanix.data.model;

public class PromotionShort extends JsonParcelable {
    public int Id;
    public String IconURL;
    public String ShopName;
    public String Title;
    public String StartTime;
    public String EndTime;

    public static final Creator<PromotionShort> CREATOR = creator(PromotionShort.class);
}
