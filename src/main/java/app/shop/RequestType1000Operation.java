/*
 * Sends the promotion id from the request as a parameter, reads the whole response body and parses
 * it with the shared Gson into PromotionDetailData, then wraps it in a Bundle for the request
 * service to deliver.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.data.model.PromotionDetailData;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches a promotion with the sale pages of its shop, grouped by shop category. The parsed
 * detail is returned under "com.torlanix.extra.promotionDetail".
 */
public final class RequestType1000Operation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) {
        final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("promotionId", request.getString("com.torlanix.extra.promotionId")));

        final NetworkConnection connection = new NetworkConnection(context,
                "http://cdn1.mallhost.example/webapi/Promotion/GetPromotionDetail/");
        connection.setParameters(params);
        // The call blocks until the response arrives; only the body is kept, and status and
        // headers are dropped.
        final String responseString = connection.execute().body;

        // Gson returns null for an empty body, and that null is then stored in the Bundle.
        final PromotionDetailData detail = GsonProvider.gson.fromJson(responseString, PromotionDetailData.class);

        final Bundle resultBundle = new Bundle();
        resultBundle.putParcelable("com.torlanix.extra.promotionDetail", detail);
        return resultBundle;
    }
}
