/*
 * Fetches a Facebook Graph posts feed for the id and token carried in the request. It parses the
 * JSON body with the shared Gson instance into an FBContainer and returns that as a parcelable in
 * the result bundle.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.data.model.FBContainer;

public final class FacebookPostsOperation implements RequestService.Operation {

	@Override
	public final Bundle execute(final Context context, final Request request) {

		final String url = String.format("https://graph.facebook.com/%s/posts?access_token=%s", request.getString("fb.id"), request.getString("fb.token"));
		final NetworkConnection connection = new NetworkConnection(context, url);
		connection.setMethod(NetworkConnection.Method.GET);
		final String response = connection.execute().body;

		final Bundle bundle = new Bundle();
		// Gson returns null for a null or empty body, so the bundle can carry a null FBContainer.
		final FBContainer data = GsonProvider.gson.fromJson(response, FBContainer.class);
		bundle.putParcelable("com.torlanix.extra.fb.data", data);
		return bundle;
	}
}
