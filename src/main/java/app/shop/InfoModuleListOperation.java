/*
 * Request-service operation that fetches one page of info modules over HTTP GET and returns them
 * in a Bundle. It reads the start index, maximum count, base URL and list id from the request. It
 * parses the JSON response with the shared Gson instance and stores the parsed feed list under a
 * fixed extra key.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.data.model.php.PhpInfomoduleList;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public final class InfoModuleListOperation implements RequestService.Operation {
    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException {
        ArrayList<BasicNameValuePair> httpParameters = new ArrayList<>();
        httpParameters.add(new BasicNameValuePair("infoModuleStartIndex", request.getString("infoModuleStartIndex")));
        httpParameters.add(new BasicNameValuePair("infoModuleMaxCount", request.getString("infoModuleMaxCount")));
        // The id is appended directly to the base URL, so the base must already end where the id
        // belongs, e.g. "…/list/" plus "7" gives "…/list/7".
        String constructUrl = request.getString("infoModuleListUrl") + request.getString("infoModuleListId");
        NetworkConnection networkConnection = new NetworkConnection(context, constructUrl);
        networkConnection.setParameters(httpParameters);
        networkConnection.setMethod(NetworkConnection.Method.GET);
        String json = networkConnection.execute().body;
        // The type token supplies the full generic type that Gson needs to build the
        // PhpInfomoduleList.
        Type type = new InfoModuleListTypeToken().getType();
        PhpInfomoduleList result = (PhpInfomoduleList) GsonProvider.gson.fromJson(json, type);
        Bundle data = new Bundle();
        // Only the feed list is passed back; callers read it with the same key.
        data.putParcelableArrayList("com.torlanix.extra.php.infomodule.list", result.feed);
        return data;
    }
}
