/*
 * Runs as a request service operation that posts the request's GUID extra as a form parameter to
 * the notification profile endpoint and returns the parsed reply. It logs the raw body, reads it
 * into NotifyProfileReturnCode with the shared Gson instance, and puts the result in the bundle
 * under the notifyProfileGet key for the request listener.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.data.model.NotifyProfileReturnCode;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public final class NotifyProfileOperation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) {
        final String guid = request.getString("com.torlanix.extra.guid");
        
        ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("GUID", guid));
        
        NetworkConnection connection = new NetworkConnection(context,
                "https://webapi.store.example/webapi/APPNotification/GetAllAppPhshProfileDataV2/");
        connection.setParameters(nameValuePairs);
        connection.setMethod(NetworkConnection.Method.POST);
    
        // This call blocks until the reply arrives, on the request service's worker thread where
        // execute runs.
        NetworkConnection.ConnectionResult result = connection.execute();
        AppUtils.logResponseBody(result.body);
        NotifyProfileReturnCode returnCode = GsonProvider.gson.fromJson(
                result.body, NotifyProfileReturnCode.class);
        
        Bundle resultData = new Bundle();
        resultData.putParcelable("com.torlanix.extra.notifyProfileGet", returnCode);
        return resultData;
    }
}
