/*
 * Sends the push profile as a prepared JSON text to the notification API with POST and parses the
 * reply into a ReturnCode. It echoes the caller's action back as a NotifyProfileAction, so the
 * listener knows which profile change the result belongs to.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.data.model.ReturnCode;

import java.util.HashMap;

public final class SetPushProfileOperation implements RequestService.Operation {

	@Override
	public final Bundle execute(Context context, Request request) {

		String url = "https://webapi.shopapi.example/webapi/APPNotification/SetAPPPushProfileDataV2/";

		NetworkConnection networkConnection = new NetworkConnection(context, url);
		
		// The caller serializes the profile to JSON beforehand; this operation does not build the
		// body.
		networkConnection.setPostText(request.getString("com.torlanix.extra.post.text"));

		networkConnection.setMethod(NetworkConnection.Method.POST);

		HashMap<String, String> httpHeaders = new HashMap<String, String>();
		// The header declares the body as JSON.
		httpHeaders.put("Content-Type", "application/json");

		networkConnection.setHeaderList(httpHeaders);

		String resultBody = networkConnection.execute().body;
		
		// The action name is read from the request only so it can be returned with the result.
		String notifyProfileAction = request.getString("com.torlanix.extra.action");

		ReturnCode code = GsonProvider.gson.fromJson(resultBody, ReturnCode.class);

		Bundle bundle = new Bundle();
		bundle.putParcelable("com.torlanix.extra.returnCode", code);
		
		// valueOf requires an exact enum constant name. Any other string throws
		// IllegalArgumentException, and null throws NullPointerException, after the network call
		// has already run.
		bundle.putSerializable("com.torlanix.extra.notifyProfileAction", NotifyProfileAction.valueOf(notifyProfileAction));
		
		return bundle;
	}
}
