/*
 * POSTs the shop id, parses the bare integer body with the shared Gson and returns the number as a
 * plain int in a Bundle. Unlike the object-returning operations, this one cannot hand back null,
 * so an unusable body ends in an exception instead of an empty result.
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
 * Counts the sale pages in the trace (favourite) list of the shop given in the request. The body
 * is a bare JSON integer; the count is returned under "com.torlanix.extra.traceSalePageCount".
 */
public final class RequestType801Operation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) {
        final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("shopId", request.getString("com.torlanix.extra.shopId")));

        final NetworkConnection connection = new NetworkConnection(context,
                "https://webapi.mall.example/webapi/TraceSalePageList/GetCount/");
        connection.setParameters(params);
        // POST sends shopId in the request body.
        connection.setMethod(NetworkConnection.Method.POST);
        final String responseString = connection.execute().body;

        // A null body makes fromJson return null, and intValue then throws.
        final int count = GsonProvider.gson.fromJson(responseString, Integer.class).intValue();

        final Bundle resultBundle = new Bundle();
        // Stored with putInt rather than as a Parcelable, so the reader must use getInt with this
        // key.
        resultBundle.putInt("com.torlanix.extra.traceSalePageCount", count);
        return resultBundle;
    }
}
