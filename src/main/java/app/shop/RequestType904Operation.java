package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.data.model.ShoppingCartData;

import java.util.HashMap;

/**
 * Posts the whole cart (the JSON of ShoppingCartData) to be saved and returns the cart as the server
 * stores it, parsed as ShoppingCartData under "com.torlanix.extra.shoppingCart".
 */
public final class RequestType904Operation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) {
        final NetworkConnection connection = new NetworkConnection(context,
                "https://webapi.mallhost.example/webapi/ShoppingCartV2/SaveCart/");
        connection.setPostText(request.getString("com.torlanix.extra.shoppingCart"));
        connection.setMethod(NetworkConnection.Method.POST);
        final HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        connection.setHeaderList(headers);
        final String responseString = connection.execute().body;

        // Gson returns null for an empty body, so callers must handle a null cart.
        final ShoppingCartData cart = GsonProvider.gson.fromJson(responseString, ShoppingCartData.class);

        final Bundle resultBundle = new Bundle();
        resultBundle.putParcelable("com.torlanix.extra.shoppingCart", cart);
        return resultBundle;
    }
}
