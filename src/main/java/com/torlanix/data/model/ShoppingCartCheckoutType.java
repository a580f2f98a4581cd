/*
 * Same fields as InstallmentShopInstallmentList; because BankList is raw, Gson fills it with
 * generic values.
 */
package com.torlanix.data.model;

import java.util.ArrayList;

public class ShoppingCartCheckoutType extends JsonParcelable {
    public int InstallmentDef;
    public ArrayList BankList;
    public boolean HasInterest;
    public String InterestDisplayName;

    public static final Creator<ShoppingCartCheckoutType> CREATOR = creator(ShoppingCartCheckoutType.class);
}
