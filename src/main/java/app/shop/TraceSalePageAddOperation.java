/*
 * Background request that posts a sale page id and a shop id to the trace-list insert endpoint. It
 * returns the success flag in a Bundle together with the original item, so the receiver knows
 * which item the result belongs to.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.data.model.apiparams.SalePageItemValues;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;

public final class TraceSalePageAddOperation implements RequestService.Operation {

    @Override
    public Bundle execute(Context context, Request request) {

        SalePageItemValues data = (SalePageItemValues) request.getParcelable("com.torlanix.extra.salePageItem");
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("salePageId", data.salePageId));
        params.add(new BasicNameValuePair("shopId", data.shopId));

        String url = "https://webapi.mall.example/webapi/TraceSalePageList/InsertItem/";
        NetworkConnection connection = new NetworkConnection(context, url);
        connection.setParameters(params);
        connection.setMethod(NetworkConnection.Method.POST);

        String body = connection.execute().body;
        // Success means the whole body is empty or holds only pairs of double quotes followed by
        // whitespace. An empty body, "", or "" followed by a newline count as success; any other
        // text counts as failure.
        Pattern pattern = Pattern.compile("(\"\")*(\\s*)");
        boolean isSuccess = pattern.matcher(body)
                .matches();

        Bundle bundle = new Bundle();
        bundle.putBoolean("com.torlanix.extra.traceSalePageAdd", isSuccess);
        bundle.putParcelable("com.torlanix.extra.traceSalePageItem", data);
        return bundle;
    }
}
