/*
 * Sends a sale page id as the only parameter, waits for the body, parses it into SalePageData and
 * returns it in a Bundle.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.data.model.SalePageData;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches one sale page (the product page data). The parsed page is returned under
 * "com.torlanix.product.extra.salePageData".
 */
public final class RequestType500Operation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) {
        final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // The server's field is named id, while the value comes from the salePageId extra.
        params.add(new BasicNameValuePair("id", request.getString("com.torlanix.extra.salePageId")));

        final NetworkConnection connection = new NetworkConnection(context,
                "http://cdn1.mallhost.example/webapi/SalePage/GetSalePageData/");
        // No method is set, so the connection's default method is used.
        connection.setParameters(params);
        final String responseString = connection.execute().body;

        final SalePageData salePageData = GsonProvider.gson.fromJson(responseString, SalePageData.class);

        final Bundle resultBundle = new Bundle();
        // This key uses a product prefix rather than com.torlanix.extra. It is the key
        // SalePageActivity shows its page from.
        resultBundle.putParcelable("com.torlanix.product.extra.salePageData", salePageData);
        return resultBundle;
    }
}
