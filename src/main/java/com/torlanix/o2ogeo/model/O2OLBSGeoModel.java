/*
 * A plain value holder: the full constructor sets all five fields and the getters return them.
 * There are no setters, so an instance made with the empty constructor keeps null strings and a
 * couponId of 0.
 */
package com.torlanix.o2ogeo.model;

/** A geofence of a store or a coupon, as the geofence notifications need it. */
public class O2OLBSGeoModel {
    private String lbsName;
    private String locationName;
    private String geoName;
    /** "location", "coupon" or another kind, which opens the shop home. */
    private String type;
    /**
     * 0 unless set through the full constructor.
     */
    private int couponId;

    public O2OLBSGeoModel() {
    }

    public O2OLBSGeoModel(String lbsName, String locationName, String geoName, String type, int couponId) {
        this.lbsName = lbsName;
        this.locationName = locationName;
        this.geoName = geoName;
        this.type = type;
        this.couponId = couponId;
    }

    public String getLbsName() {
        return lbsName;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getGeoName() {
        return geoName;
    }

    public String getType() {
        return type;
    }

    public int getCouponId() {
        return couponId;
    }
}
