/*
 * Parcelable root of a response whose list holds Facebook coupon transfers as ECouponFBSenderData
 * records.
 */
package com.torlanix.data.model;

import java.util.ArrayList;

public class ECouponFBReceiverDataRoot extends JsonParcelable {
    public ArrayList<ECouponFBSenderData> FBReceiverData;

    public static final Creator<ECouponFBReceiverDataRoot> CREATOR = creator(ECouponFBReceiverDataRoot.class);
}
