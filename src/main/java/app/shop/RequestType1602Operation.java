/*
 * Builds a GET address by joining two request strings, waits for the reply body, parses it with
 * the shared Gson into a PhpInfomoduleItem and hands it back in a Bundle for the request manager.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.data.model.php.PhpInfomoduleItem;

/**
 * Fetches one info module item (article, album or video). The caller names the endpoint; the id
 * is appended to it. The parsed item is returned under "com.torlanix.extra.php.infomodule.detail",
 * null when the server has no such item (empty body).
 */
public final class RequestType1602Operation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) {
        // Base URL and id are joined with no separator, e.g. ".../article/detail/" + "42".
        final String url = request.getString("infoModuleDetailUrl") + request.getString("infoModuleDetailArticleId");
        // The whole request is in the address, so no parameters are set on the connection.
        final NetworkConnection connection = new NetworkConnection(context, url);
        connection.setMethod(NetworkConnection.Method.GET);
        final String json = connection.execute().body;

        // The body is parsed as one object; a JSON array or malformed text makes Gson throw
        // instead of returning null.
        final PhpInfomoduleItem item = GsonProvider.gson.fromJson(json, PhpInfomoduleItem.class);

        final Bundle resultBundle = new Bundle();
        resultBundle.putParcelable("com.torlanix.extra.php.infomodule.detail", item);
        return resultBundle;
    }
}
