/*
 * Checks app data with the web API as a datadroid RequestService.Operation. execute builds form
 * parameters from the request extras, sends them as a POST through NetworkConnection, and turns
 * the JSON body into a ReturnCode with the shared Gson instance. The network call and the parsing
 * both finish inside execute, before the result bundle is returned.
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
 * Posts the GUID and shop ID taken from the request, with platformID always "Android". The parsed
 * ReturnCode is returned under "com.torlanix.extra.returnCode".
 */
public final class CheckAppDataOperation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) {
        final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("GUID", request.getString("com.torlanix.extra.guid")));
        params.add(new BasicNameValuePair("shopID", request.getString("com.torlanix.extra.shopId")));
        params.add(new BasicNameValuePair("platformID", "Android"));

        final NetworkConnection connection = new NetworkConnection(context,
                "https://webapi.mallhost.example/webapi/APPNotification/CheckAPPData/");
        connection.setParameters(params);
        connection.setMethod(NetworkConnection.Method.POST);
        final String responseString = connection.execute().body;

        // Gson yields null for an empty body, so the bundle can carry a null ReturnCode, while
        // malformed JSON throws out of execute.
        final ReturnCode returnCode = GsonProvider.gson.fromJson(responseString, ReturnCode.class);

        final Bundle resultBundle = new Bundle();
        resultBundle.putParcelable("com.torlanix.extra.returnCode", returnCode);
        return resultBundle;
    }
}
