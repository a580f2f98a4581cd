/*
 * Sends a new push token for a member. It reads the GUID and token from the request and POSTs them
 * as plain form parameters. The reply is parsed as a ReturnCode and returned together with the
 * token.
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
 * The Operation used to update notification token
 */
public final class UpdateTokenOperation implements RequestService.Operation
{

    @Override
    public Bundle execute(Context context, Request request)
    {
        // Retrieve the arguments from the request
        String guid = request.getString("com.torlanix.extra.guid");
        // Unlike the registration call, this one posts its fields unencrypted, under the names
        // GUID and token.
        String pushToken = request.getString("com.torlanix.extra.token");

        // The url used by the NetworkConnection to request data
        String url = "https://webapi.shopsite.example/webapi/APPNotification/UpdateToken/";

        NetworkConnection networkConnection = new NetworkConnection(context, url);
        ArrayList<BasicNameValuePair> postParameters = new ArrayList<BasicNameValuePair>();
        postParameters.add(new BasicNameValuePair("GUID", guid));
        postParameters.add(new BasicNameValuePair("token", pushToken));
        networkConnection.setParameters(postParameters);
        networkConnection.setMethod(NetworkConnection.Method.POST);

        // Execute the request
        String json_message = networkConnection.execute().body;

        // Parse the received json
        ReturnCode returnCode = GsonProvider.gson.fromJson(json_message, ReturnCode.class);

        // Create the result Bundle
        Bundle resultData = new Bundle();
        resultData.putParcelable("com.torlanix.extra.returnCode", returnCode); 
        // The token is read from the request again rather than taken from pushToken; both reads
        // use the same key, so the value returned here equals the one that was sent.
        resultData.putString("com.torlanix.extra.notifyGcmToken", request.getString("com.torlanix.extra.token"));

        return resultData;
    }



}
