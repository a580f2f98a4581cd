/*
 * A request-service operation for one product. It turns the request's extras into POST form fields
 * for the sale page prev/next endpoint, parses the JSON reply with the shared Gson into a
 * SalePagePrevNextList, and returns that object in a bundle under the salePagePreNextList key.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.data.model.SalePagePrevNextList;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 取得單品頁 上一頁 & 下一頁
 * 
 */
public final class SalePagePrevNextOperation implements RequestService.Operation
{

	public final Bundle execute(Context context, Request request) {

		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("id", request.getString("com.torlanix.extra.productId")));

		// cid is added only when the request carries a category id. id, number and orderby are
		// always sent.
		if (request.contains("com.torlanix.extra.categoryId"))
			params.add(new BasicNameValuePair("cid", request.getString("com.torlanix.extra.categoryId")));

		params.add(new BasicNameValuePair("number", request.getString("com.torlanix.extra.number")));
		params.add(new BasicNameValuePair("orderby", request.getString("com.torlanix.extra.orderBy")));
		NetworkConnection connection = new NetworkConnection(context,
				"https://webapi.shop.example/webapi/SalePage/GetShopPrevAndNextFewSalePageId/");
		connection.setMethod(NetworkConnection.Method.POST);
		connection.setParameters(params);
		String responseString = connection.execute().body;
		// The whole response body is parsed as one SalePagePrevNextList. No status or error field
		// is checked first.
		SalePagePrevNextList prevNextList = GsonProvider.gson.fromJson(responseString, SalePagePrevNextList.class);
		Bundle resultBundle = new Bundle();
		resultBundle.putParcelable("com.torlanix.extra.salePagePreNextList", prevNextList);
		return resultBundle;
	}
}
