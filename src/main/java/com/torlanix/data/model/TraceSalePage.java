/*
 * Parcelable that carries only the id of a traced sale page.
 */
package com.torlanix.data.model;

public class TraceSalePage extends JsonParcelable {
    public int SalePageId;

    public static final Creator<TraceSalePage> CREATOR = creator(TraceSalePage.class);
}
