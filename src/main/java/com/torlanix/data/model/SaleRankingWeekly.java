/*
 * Parcelable wrapper whose data field holds the ranking's SalePageShort summaries.
 */
package com.torlanix.data.model;

import java.util.ArrayList;

public class SaleRankingWeekly extends JsonParcelable {
    public ArrayList<SalePageShort> data;

    public static final Creator<SaleRankingWeekly> CREATOR = creator(SaleRankingWeekly.class);
}
