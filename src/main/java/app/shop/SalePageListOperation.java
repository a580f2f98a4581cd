package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.data.model.SalePageList;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Operation used to get a list of sale pages of a shop category.
 */
public final class SalePageListOperation implements RequestService.Operation {

    /**
     * Passes the category, sort order, start index and max count straight from the request as
     * strings; src is always "app". The parsed list is returned under
     * "com.torlanix.extra.salePageList", and it is null when the body is empty.
     */
    @Override
    public final Bundle execute(Context context, Request request) {
        final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("cid", request.getString("com.torlanix.extra.categoryId")));
        params.add(new BasicNameValuePair("orderby", request.getString("com.torlanix.extra.orderBy")));
        params.add(new BasicNameValuePair("startIndex", request.getString("com.torlanix.extra.startIndex")));
        params.add(new BasicNameValuePair("maxCount", request.getString("com.torlanix.extra.maxCount")));
        params.add(new BasicNameValuePair("src", "app"));

        // No method is set here, so the NetworkConnection default method applies. This operation
        // also uses plain http on the cdn host.
        final NetworkConnection connection = new NetworkConnection(context,
                "http://cdn1.mallhost.example/webapi/SalePage/GetSalePageListByShopCategory/");
        connection.setParameters(params);
        final String responseString = connection.execute().body;

        final SalePageList salePageList = GsonProvider.gson.
                fromJson(responseString, SalePageList.class);

        final Bundle resultBundle = new Bundle();
        resultBundle.putParcelable("com.torlanix.extra.salePageList", salePageList);
        return resultBundle;
    }
}
