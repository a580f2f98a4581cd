/*
 * Runs on the request service thread: it builds the receiver-count URL from two request strings,
 * posts to it without a body, parses the JSON body with Gson into ECouponMemberFBReceiverDataCount
 * and returns it as a parcelable in the result Bundle.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.data.model.ECouponMemberFBReceiverDataCount;

/**
 * Fetches the receiver data count for one shop and one FB receiver id. TorlanixRequestService runs
 * it for request type 3009.
 */
public final class MemberFbReceiverDataCountOperation implements RequestService.Operation {

	@Override
	public final Bundle execute(Context context, Request request) {

		// Both values are taken from the request as given and appended to the query string.
		String url = "https://ecoupon.shopapi.example/Webapi/ECoupon/GetMemberFBReceiverDataCount/?shopId="
				+ request.getString("com.member.list.shopId")
				+ "&ReceiverFBId="
				+ request.getString("com.member.list.fb.id");

		AppUtils.log("url " + url);

		NetworkConnection networkConnection = new NetworkConnection(context, url);

		// POST is used even though all parameters are in the query and no post text is set.
		networkConnection.setMethod(NetworkConnection.Method.POST);

		NetworkConnection.ConnectionResult result = networkConnection.execute();

		AppUtils.log("result " + result.body);

		String resultBody = result.body;

		// If the body is empty, Gson returns null, and the Bundle then carries null under the
		// result key.
		ECouponMemberFBReceiverDataCount data = GsonProvider.gson.fromJson(resultBody, ECouponMemberFBReceiverDataCount.class);
		
		Bundle bundle = new Bundle();
		// Listeners read the parsed count from the result Bundle under this key.
		bundle.putParcelable("com.torlanix.extra.get.member.fb.receiver.data.count", data);
		return bundle;
	}
}
