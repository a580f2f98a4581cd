/*
 * Sends one location log entry. It copies eight string fields from the request into POST
 * parameters and posts them to the log endpoint through a NetworkConnection. It then logs the raw
 * response body and returns that body, unparsed, in a Bundle under the O2OLOG extra.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * The Operation used to send an LBS log entry.
 */
public final class LbsLogOperation implements RequestService.Operation
{

    @Override
    public Bundle execute(Context context, Request request)
    {
        // Each POST parameter name is also the request key it is read from, so callers must store
        // all eight values as strings under exactly these names.
        ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("lbs_id", request.getString("lbs_id")));
        nameValuePairs.add(new BasicNameValuePair("location_id", request.getString("location_id")));
        nameValuePairs.add(new BasicNameValuePair("is_open", request.getString("is_open")));
        nameValuePairs.add(new BasicNameValuePair("time", request.getString("time")));
        nameValuePairs.add(new BasicNameValuePair("lat", request.getString("lat")));
        nameValuePairs.add(new BasicNameValuePair("lon", request.getString("lon")));
        nameValuePairs.add(new BasicNameValuePair("device_guid", request.getString("device_guid")));
        nameValuePairs.add(new BasicNameValuePair("version", request.getString("version")));

        NetworkConnection connection = new NetworkConnection(context, "https://api2.shopsite.example/o2o/api/lbs/log");
        connection.setMethod(NetworkConnection.Method.POST);
        connection.setParameters(nameValuePairs);

        // The body is logged before any check and returned as it is, with no JSON parsing, so
        // callers receive the raw text.
        NetworkConnection.ConnectionResult result = connection.execute();
        AppUtils.log("O2O LOG Operation:" + result.body);

        // Retrieve the results
        String jsonMessage = result.body;

        Bundle resultData = new Bundle();
        resultData.putString("com.torlanix.extra.O2OLOG", jsonMessage);

        return resultData;
    }

}
