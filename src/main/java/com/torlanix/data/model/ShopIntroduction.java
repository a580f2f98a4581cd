/*
 * Parcelable envelope; MainActivity builds the shop home from it.
 */
package com.torlanix.data.model;

public class ShopIntroduction extends JsonParcelable {
    public ShopIntroduceEntity ShopIntroduceEntity_2;

    public static final Creator<ShopIntroduction> CREATOR = creator(ShopIntroduction.class);
}
