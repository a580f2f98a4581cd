/*
 * Parcelable home-template block: a Code string with its list of LayoutTemplateData items.
 */
package com.torlanix.data.model;

import java.util.ArrayList;

public class LayoutTemplateCodeAndData extends JsonParcelable {
    public String Code;
    public ArrayList<LayoutTemplateData> Data;

    public static final Creator<LayoutTemplateCodeAndData> CREATOR = creator(LayoutTemplateCodeAndData.class);
}
