package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.data.model.ShopStatus;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Operation used to get the current status of a shop.
 */
public final class ShopStatusOperation implements RequestService.Operation {

    /**
     * Posts the shop ID from the request, with OSType always "Android". The parsed ShopStatus is
     * returned under "com.torlanix.extra.shopStatus"; it is null when the body is empty.
     */
    @Override
    public final Bundle execute(Context context, Request request) {
        final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("shopid", request.getString("com.torlanix.extra.shopId")));
        params.add(new BasicNameValuePair("OSType", "Android"));

        final NetworkConnection connection = new NetworkConnection(context,
                "https://webapi.mallhost.example/webapi/Shop/CheckAppIsEnable/");
        connection.setParameters(params);
        connection.setMethod(NetworkConnection.Method.POST);
        final String responseString = connection.execute().body;

        final ShopStatus shopStatus = GsonProvider.gson.fromJson(responseString, ShopStatus.class);

        final Bundle resultBundle = new Bundle();
        resultBundle.putParcelable("com.torlanix.extra.shopStatus", shopStatus);
        return resultBundle;
    }
}
