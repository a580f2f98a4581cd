/*
 * Sends a keyword search as six parameters, waits for the body, parses it into a SalePageList and
 * returns it in a Bundle. Paging is driven by the caller through startIndex and maxCount, and
 * SalePageCategoryFragment advances startIndex by the number of items it already shows.
 */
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
 * Searches the sale pages of a shop by keyword (paged, sorted). The parsed list is returned under
 * "com.torlanix.extra.salePageList", the key SalePageListOperation uses for a category's list.
 */
public final class RequestType401Operation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) {
        final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("keyword", request.getString("com.torlanix.extra.keyword")));
        params.add(new BasicNameValuePair("shopId", request.getString("com.torlanix.extra.shopId")));
        params.add(new BasicNameValuePair("orderby", request.getString("com.torlanix.extra.orderBy")));
        // startIndex and maxCount are read as strings, so the request must carry them as strings.
        // For example, "20" and "20" ask for the second page of twenty.
        params.add(new BasicNameValuePair("startIndex", request.getString("com.torlanix.extra.startIndex")));
        params.add(new BasicNameValuePair("maxCount", request.getString("com.torlanix.extra.maxCount")));
        // src is fixed to app for every search; it is the only value not taken from the request.
        params.add(new BasicNameValuePair("src", "app"));

        final NetworkConnection connection = new NetworkConnection(context,
                "http://cdn1.mallhost.example/webapi/SalePage/GetSalePageListByKeyword/");
        // No method is set, so the connection's default method carries the parameters.
        connection.setParameters(params);
        final String responseString = connection.execute().body;

        final SalePageList salePageList = GsonProvider.gson.fromJson(responseString, SalePageList.class);

        final Bundle resultBundle = new Bundle();
        // Sharing this key with the category list lets SalePageCategoryFragment read search and
        // category results the same way in onRequestFinished.
        resultBundle.putParcelable("com.torlanix.extra.salePageList", salePageList);
        return resultBundle;
    }
}
