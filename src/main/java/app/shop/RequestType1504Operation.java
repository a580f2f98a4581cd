/*
 * Posts to the coupon use address with the coupon id in the path and optional coordinates as
 * parameters, then wraps the parsed ReturnCode in a Bundle.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.data.model.ReturnCode;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Marks a coupon as used, with the position where it was used when the request carries one. The
 * parsed ReturnCode is returned under "com.torlanix.extra.returnCode".
 */
public final class RequestType1504Operation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) {
        final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // Without a known location the request has no lat/lon, and none are sent.
        if (request.contains("lat")) {
            // Only lat is tested, so callers must put lon together with lat.
            params.add(new BasicNameValuePair("lat", request.getString("lat")));
            params.add(new BasicNameValuePair("lon", request.getString("lon")));
        }

        // The coupon id is the last path segment, e.g. ".../coupon/use/12".
        final NetworkConnection connection = new NetworkConnection(context,
                "https://api2.mall.example/o2o/api/coupon/use/" + request.getString("com.torlanix.data.operation.coupon.use.couponId"));
        connection.setParameters(params);
        // POST sends the parameters in the request body rather than the URL; with no location the
        // body is empty.
        connection.setMethod(NetworkConnection.Method.POST);
        // Blocks until the response arrives; only the body is kept.
        final String responseString = connection.execute().body;

        // Gson returns null for an empty body, so callers must handle a null ReturnCode.
        final ReturnCode returnCode = GsonProvider.gson.fromJson(responseString, ReturnCode.class);

        final Bundle resultBundle = new Bundle();
        // putParcelable accepts null, so an empty reply reaches the caller as null under this key.
        resultBundle.putParcelable("com.torlanix.extra.returnCode", returnCode);
        return resultBundle;
    }
}
