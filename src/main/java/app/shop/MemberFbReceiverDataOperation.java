/*
 * Builds a GET URL from the receiver id and shop id strings in the request, runs it synchronously
 * on the service thread and parses the JSON reply with Gson into ECouponFBReceiverDataRoot. The
 * parsed object is returned as a parcelable in the result Bundle.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.data.model.ECouponFBReceiverDataRoot;

/**
 * Fetches receiver data for one FB receiver id and shop with GET. TorlanixRequestService runs it for
 * request type 3007.
 */
public final class MemberFbReceiverDataOperation implements RequestService.Operation {

	@Override
	public final Bundle execute(Context context, Request request) {

		// The parameter order is the reverse of the count operation, and the request keys differ
		// too: com.FBReceiver.id and com.shop.id.
		String url = "https://ecoupon.shopapi.example/Webapi/ECoupon/GetMemberFBReceiverData/?ReceiverFBId="
				+ request.getString("com.FBReceiver.id")
				+ "&shopId="
				+ request.getString("com.shop.id");

		AppUtils.log("url " + url);

		NetworkConnection networkConnection = new NetworkConnection(context, url);

		networkConnection.setMethod(NetworkConnection.Method.GET);

		// Blocking call; DataDroid runs operations off the main thread.
		NetworkConnection.ConnectionResult result = networkConnection.execute();

		AppUtils.log("result " + result.body);

		String resultBody = result.body;

		ECouponFBReceiverDataRoot data = GsonProvider.gson.fromJson(resultBody, ECouponFBReceiverDataRoot.class);

		Bundle bundle = new Bundle();
		// Callers read the parsed object from the result Bundle under this key.
		bundle.putParcelable("com.torlanix.extra.get.member.fb.receiver.data", data);
		return bundle;
	}
}
