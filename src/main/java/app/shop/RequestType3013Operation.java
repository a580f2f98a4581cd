/*
 * Builds a POST address carrying an e-coupon id and a comma list of slave ids, logs the address
 * and the reply, and parses the body into a ReturnCode returned in a Bundle.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.data.model.ReturnCode;

/**
 * Confirms the shake game of an e-coupon for the listed slave ids ("1,2,3"). The parsed
 * ReturnCode is returned under "com.torlanix.extra.returnCode".
 */
public final class RequestType3013Operation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) {
        // The coupon id is read as an int and the slave list as a string, so the caller must store
        // them with those types. For example, 8 and "1,2,3" give
        // ECouponId=8&SlaveIdListString=1,2,3, with the commas left unencoded.
        String url = "https://ecoupon.shopapi.example/Webapi/ECoupon/SetShakeECouponConfirm/?ECouponId="
                + request.getInt("com.ecoupon.ecoupon.id")
                + "&SlaveIdListString="
                + request.getString("com.ecoupon.slaveid.liststring");
        AppUtils.log("url " + url);

        NetworkConnection connection = new NetworkConnection(context, url);
        // This is a POST, but no body is set. Both values travel only in the query string.
        connection.setMethod(NetworkConnection.Method.POST);
        NetworkConnection.ConnectionResult result = connection.execute();
        AppUtils.log("result " + result.body);

        // Gson returns null for a null body, so the stored value can be null.
        ReturnCode returnCode = GsonProvider.gson.fromJson(result.body, ReturnCode.class);

        Bundle bundle = new Bundle();
        // Same key as the referee operation, so one ReturnCode reader can serve both.
        bundle.putParcelable("com.torlanix.extra.returnCode", returnCode);
        return bundle;
    }
}
