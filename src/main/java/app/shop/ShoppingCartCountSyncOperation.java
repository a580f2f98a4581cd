/*
 * Fetches a shop's shopping-cart count with a POST to the cart-count endpoint, stores it in shared
 * preferences and posts a ShoppingCartCountEvent. It runs as a DataDroid RequestService operation
 * and returns null, so the count reaches other code only through the preferences and the event.
 */
package app.shop;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.event.ShoppingCartCountEvent;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public final class ShoppingCartCountSyncOperation implements RequestService.Operation {
    @Override
    public final Bundle execute(Context context, Request request) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("shopId", request.getString("com.torlanix.extra.shopId")));
        NetworkConnection networkConnection = new NetworkConnection(context, "https://webapi.shop.example/webapi/ShoppingCartV2/GetCount");
        networkConnection.setMethod(NetworkConnection.Method.POST);
        networkConnection.setParameters(params);
        NetworkConnection.ConnectionResult result = networkConnection.execute();
        ShoppingCartPreferencesHolder shoppingCartPreferencesHolder = new ShoppingCartPreferencesHolder(context);
        // The response body must be a bare JSON integer. A non-numeric body makes Gson throw, and
        // a "null" body unboxes to a NullPointerException; either way nothing is stored or posted.
        int count = GsonProvider.gson.fromJson(result.body, Integer.class).intValue();
        SharedPreferences.Editor editor = shoppingCartPreferencesHolder.preferences.edit();
        if (shoppingCartPreferencesHolder.preferences.contains(ShoppingCartPreferencesHolder.KEY)) {
            editor.remove(ShoppingCartPreferencesHolder.KEY);
        }
        editor.putInt(ShoppingCartPreferencesHolder.KEY, count);
        // commit writes synchronously, so the new count is stored before the event is posted and
        // any listener reads the new value.
        editor.commit();
        AppEventBus.getInstance().post(new ShoppingCartCountEvent());
        return null;
    }
}
