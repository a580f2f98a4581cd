/*
 * Builds a GET address with the shop id in its query string, logs the address and the raw body,
 * parses the body into an ECouponShopECouponList and returns it in a Bundle.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.data.model.ECouponShopECouponList;

/**
 * Fetches the e-coupons of a shop that are taken without a code, grouped by shop. The builder
 * puts the shop id under MemberDetailKeys.memberIdKey. The parsed list is returned under
 * "com.torlanix.extra.getlistwithoutcode".
 */
public final class RequestType3003Operation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) {
        // The id is read as an int and appended as the only query value. For example, 12 gives
        // ...?shopId=12.
        String url = "https://ecoupon.shopapi.example/Webapi/ECoupon/GetShopECouponListWithoutCode/?shopId="
                + request.getInt(MemberDetailKeys.memberIdKey);
        // Only logs; the result does not depend on it.
        AppUtils.log("url " + url);

        NetworkConnection connection = new NetworkConnection(context, url);
        connection.setMethod(NetworkConnection.Method.GET);
        // The whole ConnectionResult is kept so its body can be both logged and parsed below.
        NetworkConnection.ConnectionResult result = connection.execute();
        AppUtils.log("result " + result.body);

        // Gson returns null for a null body, so the stored value can be null.
        ECouponShopECouponList couponList = GsonProvider.gson.fromJson(result.body, ECouponShopECouponList.class);

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torlanix.extra.getlistwithoutcode", couponList);
        return bundle;
    }
}
