/*
 * Claims an e-coupon for a member. It builds a GET URL from the request's int id and string GUID
 * and runs it through a NetworkConnection. The body is parsed as a ReturnCode with the shared Gson
 * and returned in a Bundle under the pickby extra.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.data.model.ReturnCode;

/**
 * Set member ECoupon by using EcouponAPI
 */
public final class SetMemberECouponOperation implements RequestService.Operation
{
    /**
     * These public static keys are not final, so any code can change which request keys are read.
     */
    public static String idKey = "com.id";
    public static String guidKey = "com.guid";

    @Override
    public Bundle execute(Context context, Request request)
    {

        // The url used by the NetworkConnection to request data
        String getECouponDetailUrl = "https://ecoupon.shopsite.example/WebApi/ECoupon/GetECouponDetail/?ECouponId=" + request.getInt(idKey) + "&GUID=" + request.getString(guidKey);
        // Only the detail URL is logged; the URL actually requested is the one built next.
        AppUtils.log("url " + getECouponDetailUrl);
        String url = "https://ecoupon.shopsite.example/WebApi/ECoupon/SetMemberECouponByECouponId/?ECouponId=" + request.getInt(idKey) + "&GUID=" + request.getString(guidKey);
        
        NetworkConnection connection = new NetworkConnection(context, url);

        connection.setMethod(NetworkConnection.Method.GET);
        NetworkConnection.ConnectionResult result = connection.execute();

        AppUtils.log("result " + result.body);
        // Retrieve the results
        String jsonMessage = result.body;

        ReturnCode returnCode = GsonProvider.gson.fromJson(jsonMessage, ReturnCode.class);

        Bundle resultData = new Bundle();
        resultData.putParcelable("com.torlanix.extra.pickby.ecouponid", returnCode);

        return resultData;
    }

}
