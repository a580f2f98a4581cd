/*
 * Request-service operation that posts to the member e-coupon status endpoint and returns the
 * parsed reply in a bundle. The coupon id list string and the FB id are taken from the request and
 * appended to the query string. The reply is first parsed as an ECouponStatusList; if that gives
 * null, it is parsed again as a ReturnCode.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.data.model.ECouponStatusList;
import com.torlanix.data.model.ReturnCode;

public final class ECouponStatusOperation implements RequestService.Operation {
    @Override
    public final Bundle execute(Context context, Request request) {
    	// The same URL is built here for the log and again on the next line for the connection, so
    	// a change to the query has to be made in both places.
    	AppUtils.log("url " + (new StringBuilder("https://ecoupon.shopmall.example/Webapi/ECoupon/GetMemberECouponStatusList/?eCouponIdListString=")).append(request.getString("com.member.list.string")).append("&FBId=").append(request.getString("com.member.list.fb.id")).toString());
        NetworkConnection connection = new NetworkConnection(context, (new StringBuilder("https://ecoupon.shopmall.example/Webapi/ECoupon/GetMemberECouponStatusList/?eCouponIdListString=")).append(request.getString("com.member.list.string")).append("&FBId=").append(request.getString("com.member.list.fb.id")).toString());
        connection.setMethod(NetworkConnection.Method.POST);

        NetworkConnection.ConnectionResult connectionResp = connection.execute();
        AppUtils.log((new StringBuilder("result ")).append(connectionResp.body).toString());

        Object data = null;
        data = GsonProvider.gson.fromJson(connectionResp.body, ECouponStatusList.class);
        // Gson returns null for an empty body. In that case the ReturnCode parse runs, also yields
        // null, and the bundle ends up holding null.
        if (data == null) {
            data = GsonProvider.gson.fromJson(connectionResp.body, ReturnCode.class);
        }
        Bundle results = new Bundle();
        // The cast requires whichever model was parsed to implement Parcelable.
        results.putParcelable("com.torlanix.extra.get.member.ecoupon.status.list", ((Parcelable) (data)));
        return results;
    }
}
