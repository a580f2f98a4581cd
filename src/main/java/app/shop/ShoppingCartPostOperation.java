/*
 * DataDroid operation that sends one cart change to the server and returns the cart it answers
 * with. One class serves several endpoints: the constructor fixes the endpoint name and the
 * request key that holds the JSON text. execute posts that text as application/json and parses the
 * reply with the shared Gson.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.data.model.ShoppingCartData;

import java.util.HashMap;

/**
 * Posts the JSON text under one request key to a ShoppingCartV2 endpoint and returns the cart the
 * server answers with, parsed as ShoppingCartData under "com.torlanix.extra.shoppingCart": 903
 * posts a quantity change of one line (UpdateItemQty), 904 the whole cart to be saved (SaveCart).
 */
public final class ShoppingCartPostOperation implements RequestService.Operation {

    private final String endpoint;
    private final String textKey;

    /**
     * endpoint is appended to the fixed base address between slashes; textKey names the request
     * string that holds the body.
     */
    public ShoppingCartPostOperation(String endpoint, String textKey) {
        this.endpoint = endpoint;
        this.textKey = textKey;
    }

    @Override
    public final Bundle execute(Context context, Request request) {
        final NetworkConnection connection = new NetworkConnection(context,
                "https://webapi.mallhost.example/webapi/ShoppingCartV2/" + endpoint + "/");
        connection.setPostText(request.getString(textKey));
        connection.setMethod(NetworkConnection.Method.POST);
        final HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        connection.setHeaderList(headers);
        final String responseString = connection.execute().body;

        // Gson returns null for an empty body, so callers must handle a null cart.
        final ShoppingCartData cart = GsonProvider.gson.fromJson(responseString, ShoppingCartData.class);

        final Bundle resultBundle = new Bundle();
        // The result comes back under the same key for both endpoints, so one result handler can
        // read either.
        resultBundle.putParcelable("com.torlanix.extra.shoppingCart", cart);
        return resultBundle;
    }
}
