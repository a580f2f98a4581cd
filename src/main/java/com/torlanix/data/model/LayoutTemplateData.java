/*
 * One home-template item: its tap target, link, picture with height, title, price and display
 * setting. ContentFragmentHolder receives it as a parcel extra and passes it to
 * AppNavigator.resolveTemplateTarget.
 */
package com.torlanix.data.model;

public class LayoutTemplateData extends JsonParcelable {
    public TargetInfo TargetInfo_2;
    public String Link;
    public PicturePath PicturePath_2;
    public int PicHeight;
    public String Title;
    public int Price;
    public String DisplayDef;

    public static class TargetInfo {
        /** An InfomoduleType name. */
        public String TargetType;
        public String TargetId;
        public String TargetProperty;
    }

    public static class PicturePath {
        /** Protocol-relative image URL. */
        public String FullUrl;
    }

    public static final Creator<LayoutTemplateData> CREATOR = creator(LayoutTemplateData.class);
}
