/*
 * Sends three request strings as form fields in a POST, waits for the reply, parses the body into
 * a ReturnCode and wraps it in a Bundle. The connection blocks in execute, so the body can be read
 * as soon as it returns.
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
 * Posts the referee name for the device GUID and shop. The parsed ReturnCode, whose Message the
 * screen shows, is returned under "com.torlanix.extra.returnCode".
 */
public final class RequestType2000Operation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) {
        // GUID, shopId and refereeName are the field names the server reads. The caller must set
        // all three extras, because each value comes straight from the request.
        final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("GUID", request.getString("com.torlanix.extra.guid")));
        params.add(new BasicNameValuePair("shopId", request.getString("com.torlanix.extra.shopId")));
        params.add(new BasicNameValuePair("refereeName", request.getString("com.torlanix.extra.name")));

        final NetworkConnection connection = new NetworkConnection(context,
                "https://webapi.shopsite.example/webapi/Referee/SetReferee/");
        connection.setParameters(params);
        // POST is chosen after the parameters are attached, so the library sends them in the
        // request body.
        connection.setMethod(NetworkConnection.Method.POST);
        final String responseString = connection.execute().body;

        // Gson returns null for an empty body, so callers must handle a null ReturnCode.
        final ReturnCode returnCode = GsonProvider.gson.fromJson(responseString, ReturnCode.class);

        // Only one key is set. A reader that finds null here got an empty or missing reply.
        final Bundle resultBundle = new Bundle();
        resultBundle.putParcelable("com.torlanix.extra.returnCode", returnCode);
        return resultBundle;
    }
}
