/*
 * Field-less JsonParcelable, so it parcels as an empty JSON object.
 */
package com.torlanix.data.model;

public class ShopStatus extends JsonParcelable {
    public static final Creator<ShopStatus> CREATOR = creator(ShopStatus.class);
}
