/*
 * Request-service operation that posts the request's shop id to the trace-list delete endpoint and
 * returns a bundle holding one boolean for whether the delete succeeded.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public final class DeleteTraceShopOperation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) {
        ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("shopId", request.getString("com.torlanix.extra.shopId")));
        NetworkConnection connection = new NetworkConnection(context, "https://webapi.shopmall.example/webapi/TraceShopList/DeleteItem/");
        connection.setParameters(parameters);
        connection.setMethod(NetworkConnection.Method.POST);
        String responseStr = connection.execute().body;
        // The delete counts as successful only when the whole body is empty, whitespace, or
        // repeated empty JSON strings. For example, an empty body or two quote characters followed
        // by spaces give true; any other text gives false.
        boolean traceShopDel = responseStr.matches("(\"\")*(\\s*)");

        Bundle data = new Bundle();
        data.putBoolean("com.torlanix.extra.traceShopDel", traceShopDel);

        return data;
    }
}
