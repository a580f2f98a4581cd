/*
 * Sends latitude and longitude as GET query parameters to the store list address with the shop id
 * in the path, parses the body into PhpLbsList through a Type object, and splits it into the list
 * and the sort flag.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.data.model.php.PhpLbsList;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches the physical stores of a shop near a position. The store list is returned under
 * "com.torlanix.extra.php.locationList" and the server's store-sort flag (true: keep the server's
 * order, no distance sorting) under "com.torlanix.extra.php.locationListstoreSort".
 */
public final class RequestType1301Operation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) {
        final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // Passed through as the strings the request holds, with no number check.
        params.add(new BasicNameValuePair("lat", request.getString("lat")));
        params.add(new BasicNameValuePair("lon", request.getString("lon")));

        // The shop id is the last path segment, e.g. ".../location/list/845".
        final NetworkConnection connection = new NetworkConnection(context,
                "https://api2.shopsite.example/o2o/api/location/list/" + request.getString("com.torlanix.extra.shopId"));
        connection.setParameters(params);
        // With GET the parameters go into the query string rather than a body.
        connection.setMethod(NetworkConnection.Method.GET);
        // Blocks until the response arrives; only the body is read, and status and headers are
        // dropped.
        final String json = connection.execute().body;

        // Gson parses against the Type given by PhpLbsListType rather than the PhpLbsList class.
        final Type type = new PhpLbsListType().getType();
        final PhpLbsList result = GsonProvider.gson.fromJson(json, type);

        final Bundle resultBundle = new Bundle();
        // A null result (empty body) throws here.
        resultBundle.putParcelableArrayList("com.torlanix.extra.php.locationList", result.feed);
        resultBundle.putBoolean("com.torlanix.extra.php.locationListstoreSort", result.storeSort);
        return resultBundle;
    }
}
