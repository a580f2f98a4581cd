/*
 * Sends the shop id as the only parameter and reads the raw body. All parsing and Bundle building
 * is left to AppNavigator.createHomeLayoutBundle, so the result keys are set there, not here.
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
 * Fetches the home layout of the shop given in the request: a JSON array of sections, returned
 * by AppNavigator.createHomeLayoutBundle under "com.torlanix.extra.allHomeLayoutList".
 */
public final class RequestType205Operation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) {
        final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("shopId", request.getString("com.torlanix.extra.shopId")));

        final NetworkConnection connection = new NetworkConnection(context,
                "http://cdn1.shop-api.example/webapi/Layout/GetHomeLayoutList/");
        // No method is set, so the connection's default method carries the shop id.
        connection.setParameters(params);
        final String responseString = connection.execute().body;

        return AppNavigator.createHomeLayoutBundle(responseString);
    }
}
