/*
 * Field-less JsonParcelable, so it parcels as an empty JSON object.
 */
package com.torlanix.data.model;

public class FBContainer extends JsonParcelable {
    public static final Creator<FBContainer> CREATOR = creator(FBContainer.class);
}
