/*
 * POSTs the sale page id and the shop id, ignores the reply and returns the same sale page id in a
 * Bundle.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Removes a sale page from the trace (favourite) list. The removed sale page id is returned under
 * "com.torlanix.extra.traceSalePageId" so the handler knows which favourite to drop.
 */
public final class RequestType803Operation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) {
        // Read once and kept, so the exact id that was sent is also the one echoed in the result.
        final String salePageId = request.getString("com.torlanix.extra.salePageId");
        final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("salePageId", salePageId));
        params.add(new BasicNameValuePair("shopId", request.getString("com.torlanix.extra.shopId")));

        final NetworkConnection connection = new NetworkConnection(context,
                "https://webapi.mall.example/webapi/TraceSalePageList/DeleteItem/");
        connection.setParameters(params);
        connection.setMethod(NetworkConnection.Method.POST);
        // The reply body is never read. A result is built whenever execute returns, whatever the
        // server answered.
        connection.execute();

        final Bundle resultBundle = new Bundle();
        // The only result is the id taken from the request, not anything parsed from the server.
        resultBundle.putString("com.torlanix.extra.traceSalePageId", salePageId);
        return resultBundle;
    }
}
