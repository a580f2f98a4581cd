/*
 * View holder for one row of the physical store list. createView inflates the row layout and
 * caches its picture, title, address, phone and distance views, and bindView then fills those
 * cached views, so createView must run first. The title joins the city and store name with a
 * full-width slash, or uses the other-countries label when there is no city. A distance is shown
 * only for rows with a city, an enabled network or gps provider, and a current Location passed in
 * as the extra.
 */
package app.shop;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.data.model.php.PhpLocationElement;
import com.torlanix.data.model.php.PhpLocationItem;
import com.torlanix.shop.s000845.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Defines a light-weight view holder used to compose views in a list of physical stores.
 */
public class StoreListItemView extends ViewHolderBase {

    /**
     * Holds the provider last chosen by getLocationProvider. createView resets it to null, and
     * each bind of a row with a city refreshes it.
     */
    private String provider;
    private TextView titleView;
    private TextView addressView;
    private ImageView pictureView;
    private TextView telView;
    private TextView distanceView;

    @Override
    public final View createView(Context context) {
        // With a null parent, the layout parameters of the layout root are not applied.
        final View view = LayoutInflater.from(context).inflate(R.layout.o2o_store_list_item, null);
        this.pictureView = (ImageView) view.findViewById(R.id.o2o_store_list_item_pic);
        this.titleView = (TextView) view.findViewById(R.id.o2o_store_list_item_title);
        this.addressView = (TextView) view.findViewById(R.id.o2o_store_list_item_addr);
        this.telView = (TextView) view.findViewById(R.id.o2o_store_list_item_tel);
        this.distanceView = (TextView) view.findViewById(R.id.o2o_store_list_item_dis);
        this.provider = null;
        return view;
    }

    /**
     * Only a PhpLocationItem is bound; any other object leaves the views unchanged. The extra
     * argument is expected to be the current Location, or null.
     */
    @Override
    public final void bindView(Context context, ImageLoader imageLoader, Object item,
            Object extra) {

        if (item instanceof PhpLocationItem) {
            final PhpLocationItem phpCity = ((PhpLocationItem) item);
            // The item's content uuid is handed to the image loader as the image URI for
            // pictureView.
            imageLoader.displayImage(phpCity.content.uuid, this.pictureView);

            final String distance;
            String title;
            StringBuilder stringBuilder;

            if (!StringUtils.isNullOrEmpty(phpCity.location.city_name)) {
                stringBuilder = new StringBuilder();
                stringBuilder.append(phpCity.location.city_name).append("／").append(phpCity.location.name);
                title = stringBuilder.toString();
                this.provider = getLocationProvider(context);
                // A distance is set only when the provider is network or gps and a current
                // location was passed in; otherwise a reused row's distance is cleared.
                this.distanceView.setText("");
                if ("gps".equals(this.provider) || "network".equals(this.provider)) {
                    final Location currentLocation = (Location)extra;
                    if (currentLocation != null) {
                        PhpLocationElement location = phpCity.location;
                        // Coordinates are strings, so a null or non-numeric value throws from
                        // parseDouble.
                        Double shopLatitude = Double.parseDouble(location.latitude);
                        Double shopLongitude = Double.parseDouble(location.longitude);
                        Double currentLatitude = currentLocation.getLatitude();
                        Double currentLongitude = currentLocation.getLongitude();
                        float[] vector = new float[1];
                        // distanceBetween writes the distance in metres into vector[0].
                        Location.distanceBetween(shopLatitude, shopLongitude, currentLatitude, currentLongitude, vector);
                        float distanceM = vector[0];
                        // Strictly above 1 km, the distance is shown in kilometres as whole km
                        // plus the remainder as a fraction: 2350 m gives 2 + 350/1000 = 2.35.
                        // Exactly 1000 m or less goes to the metre branch.
                        if (distanceM / 1000.0F > 1.0F) {
                            distance = StringUtils.formatNumber(
                                    Double.valueOf((int) (distanceM / 1000.0F) + distanceM % 1000.0F / 1000.0F)) +
                                    context.getString(R.string.o2o_shop_map_distance_unit_km);
                        } else {
                            distance = StringUtils.formatNumber(
                                    Float.valueOf(distanceM), "#") + context.getString(R.string.o2o_shop_map_distance_unit_m);
                        }

                        // city_name was already checked to be non-empty on entry to this branch,
                        // so in practice only an empty formatted distance skips the text.
                        if (!StringUtils.isNullOrEmpty(distance) && !StringUtils.isNullOrEmpty(phpCity.location.city_name)) {

                            this.distanceView.setText(distance);

                        }
                    }
                }

            } else {

                // Rows without a city get the other-countries label and never show a distance.
                stringBuilder = new StringBuilder();
                stringBuilder.append(context.getString(R.string.o2o_shop_other_countries)).append(
                        "／").append(phpCity.location.name);
                title = stringBuilder.toString();
                this.distanceView.setText("");
            }

            String tel = phpCity.location.tel;
            // A prefix is wrapped in parentheses before the number: prefix "02" and tel "1234"
            // give "(02)1234". Without a prefix, tel is used as it is.
            if (!StringUtils.isNullOrEmpty(phpCity.location.tel_prepend)) {
                tel = "(" + phpCity.location.tel_prepend + ")" + phpCity.location.tel;
            }

            this.titleView.setText(title);
            this.titleView.setSingleLine(true);
            this.addressView.setText(phpCity.location.address);
            this.telView.setText(tel);
            this.telView.setSingleLine(true);
        }
    }

    /**
     * Scans only enabled providers in the manager's order, comparing case-insensitively after
     * trimming. The first match for network or gps wins, and the result is null when neither is
     * enabled.
     */
    private String getLocationProvider(Context context) {

        String provider = null;
        LocationManager locationManager = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);

        for (String next : providers) {
            if ("network".equalsIgnoreCase(next.trim())) {
                provider = "network";
                break;
            }
            if ("gps".equalsIgnoreCase(next.trim())) {
                provider = "gps";
                break;
            }
        }

        return provider;
    }

}
