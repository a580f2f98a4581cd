/*
 * Sorts geofence models by a fixed rank read from getType: "coupon" ranks 0, "location" 1, and any
 * other type, null included, ranks 2.
 */
package app.shop;

import com.torlanix.o2ogeo.model.O2OLBSGeoModel;

import java.util.Comparator;

/**
 * Orders geo models by what their notification offers: coupons first, then store lists, then the
 * rest.
 */
public final class GeofenceComparator implements Comparator<O2OLBSGeoModel> {

    @Override
    public int compare(O2OLBSGeoModel a, O2OLBSGeoModel b) {
        // Ranks only run from 0 to 2, so the difference cannot overflow.
        return rank(a) - rank(b);
    }

    private static int rank(O2OLBSGeoModel model) {
        if ("coupon".equals(model.getType())) {
            return 0;
        }
        if ("location".equals(model.getType())) {
            return 1;
        }
        return 2;
    }
}
