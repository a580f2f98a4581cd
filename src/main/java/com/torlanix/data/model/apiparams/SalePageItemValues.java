/*
 * Parcelable request parameters; both ids are Strings here, not ints as in the other models.
 */
package com.torlanix.data.model.apiparams;

import com.torlanix.data.model.JsonParcelable;

public class SalePageItemValues extends JsonParcelable {
    public String salePageId;
    public String shopId;

    public static final Creator<SalePageItemValues> CREATOR = creator(SalePageItemValues.class);
}
