/*
 * Draws a simple map of stores without map tiles. The fragment reads the store list and the
 * optional position from its arguments and hands them to a custom View. The view parses the
 * coordinates once in its constructor. On each draw it fits all points into the view with a margin
 * and plots the stores with their names, and the user's position as a dot of another color.
 */
package app.shop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.torlanix.data.model.php.PhpLocationItem;

import java.util.ArrayList;

/**
 * Plots the stores of the argument "com.torlanix.o2oshop.shopList" by latitude and longitude, with
 * their names, and the position "com.torlanix.o2oshop.MyLocation" when given.
 */
public class ShopMapFragment extends SherlockFragment {

    public enum ShopType {
        /**
         * value is separate from name(), so a lookup by name such as TabInfo.findEnum needs
         * "SHOP_TYPE_LIST", not "list".
         */
        SHOP_TYPE_LIST("list");

        public final String value;

        ShopType(String value) {
            this.value = value;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<PhpLocationItem> shops = getArguments().getParcelableArrayList("com.torlanix.o2oshop.shopList");
        Location myLocation = getArguments().getParcelable("com.torlanix.o2oshop.MyLocation");
        return new MapView(getActivity(), shops, myLocation);
    }

    private static final class MapView extends View {
        private final double[] lat;
        private final double[] lon;
        private final String[] names;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapView(Context context, ArrayList<PhpLocationItem> shops, Location myLocation) {
            super(context);
            setBackgroundColor(0xFFE8F0E0);
            paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
            // The last point is the user's position, when known.
            int count = shops.size() + (myLocation != null ? 1 : 0);
            lat = new double[count];
            lon = new double[count];
            // names is shorter than lat by one when a position is given, which is how onDraw tells
            // stores from the user's dot.
            names = new String[shops.size()];
            for (int i = 0; i < shops.size(); i++) {
                // Coordinates arrive as text and are parsed once here rather than on every draw.
                lat[i] = Double.parseDouble(shops.get(i).location.latitude);
                lon[i] = Double.parseDouble(shops.get(i).location.longitude);
                names[i] = shops.get(i).location.name;
            }
            if (myLocation != null) {
                lat[count - 1] = myLocation.getLatitude();
                lon[count - 1] = myLocation.getLongitude();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Bounds are recomputed on every draw from all points, the user's included, so the
            // user's dot always lies inside the frame.
            double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
            for (int i = 0; i < lat.length; i++) {
                minLat = Math.min(minLat, lat[i]);
                maxLat = Math.max(maxLat, lat[i]);
                minLon = Math.min(minLon, lon[i]);
                maxLon = Math.max(maxLon, lon[i]);
            }
            float margin = 40 * getResources().getDisplayMetrics().density;
            // One scale for both axes keeps the map's proportions, and the smaller fit wins. The
            // 1e-4 floor avoids dividing by zero when all points share a coordinate, as with a
            // single store. For example, a 1080 px wide view at density 3 has a 120 px margin,
            // leaving 840 px; a longitude span of 0.02 then gives 42000 px per degree.
            double scale = Math.min((getWidth() - 2 * margin) / Math.max(maxLon - minLon, 1e-4),
                    (getHeight() - 2 * margin) / Math.max(maxLat - minLat, 1e-4));
            float radius = margin / 6;
            for (int i = 0; i < lat.length; i++) {
                float x = (float) (margin + (lon[i] - minLon) * scale);
                // Latitude grows upward while screen y grows downward, so y is measured up from
                // the bottom margin.
                float y = (float) (getHeight() - margin - (lat[i] - minLat) * scale);
                boolean isShop = i < names.length;
                paint.setColor(isShop ? 0xFFD0304A : 0xFF2060E0);
                canvas.drawCircle(x, y, radius, paint);
                if (isShop && names[i] != null) {
                    paint.setColor(0xFF202020);
                    canvas.drawText(names[i], x + radius * 1.5f, y + radius, paint);
                }
            }
        }
    }
}
