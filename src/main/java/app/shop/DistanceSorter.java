/*
 * Compares stores by their distance in meters from the origin set with setOrigin; the origin stays
 * at 0,0 until that is called.
 */
package app.shop;

import android.location.Location;

import com.torlanix.data.model.php.PhpLocationItem;

import java.util.Comparator;

/**
 * Orders stores by their distance from an origin, nearest first.
 */
public final class DistanceSorter implements Comparator<PhpLocationItem> {

    private double originLatitude;
    private double originLongitude;

    public void setOrigin(double latitude, double longitude) {
        this.originLatitude = latitude;
        this.originLongitude = longitude;
    }

    @Override
    public int compare(PhpLocationItem a, PhpLocationItem b) {
        return Float.compare(distanceTo(a), distanceTo(b));
    }

    private float distanceTo(PhpLocationItem item) {
        float[] result = new float[1];
        // Coordinates are stored as strings and parsed on every comparison; a non-numeric one
        // throws NumberFormatException out of the sort.
        Location.distanceBetween(originLatitude, originLongitude, Double.parseDouble(item.location.latitude),
                Double.parseDouble(item.location.longitude), result);
        return result[0];
    }
}
