/*
 * One blocking request: the shop id from the request becomes the shopId parameter, the body is
 * parsed with the shared Gson into ShopCategoryList and returned in a fresh Bundle.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.data.model.ShopCategoryList;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches the categories of the shop given in the request. The parsed list is returned under
 * "com.torlanix.extra.shopCategoryList".
 */
public final class RequestType100Operation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) {
        final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("shopId", request.getString("com.torlanix.extra.shopId")));

        // No method is set, so the connection uses the library's default, GET.
        final NetworkConnection connection = new NetworkConnection(context,
                "http://cdn1.shop-api.example/webapi/Shop/GetShopCategoryList/");
        connection.setParameters(params);
        // Blocks until the response arrives; only the body is read.
        final String responseString = connection.execute().body;

        // Gson returns null for an empty body, and that null is what the Bundle carries.
        final ShopCategoryList categoryList = GsonProvider.gson.fromJson(responseString, ShopCategoryList.class);

        final Bundle resultBundle = new Bundle();
        resultBundle.putParcelable("com.torlanix.extra.shopCategoryList", categoryList);
        return resultBundle;
    }
}
