/*
 * Parcelable installment option with its kind, banks and interest label. Because BankList is a raw
 * list, Gson fills it with generic values instead of a typed model.
 */
package com.torlanix.data.model;

import java.util.ArrayList;

public class InstallmentShopInstallmentList extends JsonParcelable {
    public int InstallmentDef;
    public ArrayList BankList;
    public boolean HasInterest;
    public String InterestDisplayName;

    public static final Creator<InstallmentShopInstallmentList> CREATOR = creator(InstallmentShopInstallmentList.class);
}
