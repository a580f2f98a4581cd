/*
 * Adds an item to the shopping cart as a datadroid RequestService.Operation. execute reads four
 * extras, sends them as a POST form through NetworkConnection, and parses the JSON body into a
 * ReturnCode with the shared Gson instance before wrapping it in a Bundle. The four values are
 * forwarded exactly as read, with no local checks or conversion.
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
 * Posts the shop, sale page, SKU and quantity, all passed as strings read from the request. The
 * parsed ReturnCode is returned under "com.torlanix.extra.returnCode".
 */
public final class InsertCartItemOperation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) {
        final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("shopId", request.getString("com.torlanix.extra.shopId")));
        params.add(new BasicNameValuePair("salePageId", request.getString("com.torlanix.extra.salePageId")));
        params.add(new BasicNameValuePair("saleProductSKUId", request.getString("com.torlanix.extra.saleProductSKUId")));
        // The quantity goes out as text exactly as it is stored in the request, for example "2".
        params.add(new BasicNameValuePair("qty", request.getString("com.torlanix.extra.qty")));

        final NetworkConnection connection = new NetworkConnection(context,
                "https://webapi.mallhost.example/webapi/ShoppingCartV2/InsertItem/");
        connection.setParameters(params);
        connection.setMethod(NetworkConnection.Method.POST);
        final String responseString = connection.execute().body;

        // An empty body puts a null ReturnCode in the bundle, and malformed JSON makes Gson throw
        // out of execute.
        final ReturnCode returnCode = GsonProvider.gson.fromJson(responseString, ReturnCode.class);

        final Bundle resultBundle = new Bundle();
        resultBundle.putParcelable("com.torlanix.extra.returnCode", returnCode);
        return resultBundle;
    }
}
