/*
 * POSTs the shop id, waits for the body, parses it into ShoppingCartData with the shared Gson and
 * returns it in a Bundle under one key.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.data.model.ShoppingCartData;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches the cart of the shop given in the request. The parsed cart is returned under
 * "com.torlanix.extra.shoppingCart".
 */
public final class RequestType906Operation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) {
        final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // The shop id is the only input. It is read as a string and sent unchanged.
        params.add(new BasicNameValuePair("shopId", request.getString("com.torlanix.extra.shopId")));

        final NetworkConnection connection = new NetworkConnection(context,
                "https://webapi.mallhost.example/webapi/ShoppingCartV2/GetShoppingCart/");
        connection.setParameters(params);
        // POST sends shopId in the request body rather than the address.
        connection.setMethod(NetworkConnection.Method.POST);
        final String responseString = connection.execute().body;

        // Gson returns null for an empty body, so callers must handle a null cart.
        final ShoppingCartData cart = GsonProvider.gson.fromJson(responseString, ShoppingCartData.class);

        final Bundle resultBundle = new Bundle();
        // Parcelable, so the listener reads it with getParcelable under the same key.
        resultBundle.putParcelable("com.torlanix.extra.shoppingCart", cart);
        return resultBundle;
    }
}
