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

	public final Bundle execute(Context paramContext, Request paramRequest) {

		ArrayList<BasicNameValuePair> localArrayList = new ArrayList<BasicNameValuePair>();
		localArrayList.add(new BasicNameValuePair("id", paramRequest.getString("com.torlanix.extra.productId")));

		// "cid" is sent only when a category id was given; without one the server gets no category
		// filter at all.
		if (paramRequest.contains("com.torlanix.extra.categoryId"))
			localArrayList.add(new BasicNameValuePair("cid", paramRequest.getString("com.torlanix.extra.categoryId")));

		localArrayList.add(new BasicNameValuePair("number", paramRequest.getString("com.torlanix.extra.number")));
		localArrayList.add(new BasicNameValuePair("orderby", paramRequest.getString("com.torlanix.extra.orderBy")));
		// All parameters go as a POST form body to this endpoint.
		NetworkConnection localNetworkConnection = new NetworkConnection(paramContext,
				"https://webapi.shop.example/webapi/SalePage/GetShopPrevAndNextFewSalePageId/");
		localNetworkConnection.setMethod(NetworkConnection.Method.POST);
		localNetworkConnection.setParameters(localArrayList);
		String str = localNetworkConnection.execute().body;
		// The response body is parsed with the shared Gson instance and returned under the
		// pre/next list key for the listener to read.
		SalePagePrevNextList localSalePrePostList = (SalePagePrevNextList) GsonProvider.gson.fromJson(str, SalePagePrevNextList.class);
		Bundle localBundle = new Bundle();
		localBundle.putParcelable("com.torlanix.extra.salePagePreNextList", localSalePrePostList);
		return localBundle;
	}
}


/* SalePagePrevNextOperation */
