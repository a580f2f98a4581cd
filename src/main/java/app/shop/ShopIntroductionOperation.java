/*
 * Fetches one shop's introduction inside the request service: the shop id from the request becomes
 * the "shopid" parameter, the response body is parsed with the shared Gson into a
 * ShopIntroduction, and that object is returned in a Bundle. Connection failures reach the caller
 * as ConnectionException.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.data.model.ShopIntroduction;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches the introduction of the shop given in the request. The parsed result is returned under
 * "com.torlanix.extra.shopIntroduction".
 */
public final class ShopIntroductionOperation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException {

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // The request must carry the shop id as a string under the shopId extra; it is sent as the
        // only parameter.
        params.add(new BasicNameValuePair("shopid", request.getString("com.torlanix.extra.shopId")));

        NetworkConnection connection = new NetworkConnection(context, "http://cdn1.shop-api.example/webapi/Shop/GetShopintroduction/");
        connection.setParameters(params);
        NetworkConnection.ConnectionResult httpResponse = connection.execute();

        ShopIntroduction result = GsonProvider.gson.fromJson(httpResponse.body, ShopIntroduction.class);

        Bundle resultData = new Bundle();
        resultData.putParcelable("com.torlanix.extra.shopIntroduction", result);
        return resultData;
    }
}
