/*
 * Parses each triggered geofence's request id with the shared Gson into a geo model. It keeps, in
 * input order, only those that parse and carry an lbs name.
 */
package app.shop;

import com.google.android.gms.location.Geofence;
import com.google.gson.JsonSyntaxException;
import com.torlanix.o2ogeo.model.O2OLBSGeoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns triggered geofences into the app's geo models. The app's geofences carry their model as
 * JSON in the request id; a geofence whose id holds no model is left out.
 */
public final class GeofenceFilter {

    public List<O2OLBSGeoModel> filter(List<Geofence> geofences) {
        List<O2OLBSGeoModel> models = new ArrayList<O2OLBSGeoModel>();
        for (Geofence geofence : geofences) {
            try {
                O2OLBSGeoModel model = GsonProvider.gson.fromJson(geofence.getRequestId(), O2OLBSGeoModel.class);
                // fromJson can yield null rather than throw, hence the null check before the name
                // is read.
                if (model != null && model.getLbsName() != null) {
                    models.add(model);
                }
            } catch (JsonSyntaxException e) {
                AppUtils.log("not an app geofence: " + geofence.getRequestId());
            }
        }
        return models;
    }
}
