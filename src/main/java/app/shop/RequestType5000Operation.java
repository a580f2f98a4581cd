/*
 * Sends shop id, period and count as parameters, waits for the body, parses it into a
 * SaleRankingWeekly and returns it in a Bundle under one key.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.data.model.SaleRankingWeekly;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches the best-selling sale pages of a shop for a period ("Daily" or "Weekly"), at most count
 * of them. The parsed ranking is returned under "com.torlanix.extra.hot.salepage.ranking".
 */
public final class RequestType5000Operation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) {
        final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("shopId", request.getString("com.torlanix.extra.shopId")));
        params.add(new BasicNameValuePair("period", request.getString("com.torlanix.extra.period")));
        // count is read as a string, for example "10", and passed on as it is.
        params.add(new BasicNameValuePair("count", request.getString("com.torlanix.extra.count")));

        final NetworkConnection connection = new NetworkConnection(context,
                "http://cdn1.mallhost.example/webapi/SalePage/GetHotSaleRanking/");
        // No method is set, so the connection's default method carries the three parameters.
        connection.setParameters(params);
        final String responseString = connection.execute().body;

        // The same SaleRankingWeekly type is used whatever the period. Its data list is what
        // SalePageGridView.SalePageGridItems turns into grid tiles.
        final SaleRankingWeekly ranking = GsonProvider.gson.fromJson(responseString, SaleRankingWeekly.class);

        final Bundle resultBundle = new Bundle();
        resultBundle.putParcelable("com.torlanix.extra.hot.salepage.ranking", ranking);
        return resultBundle;
    }
}
