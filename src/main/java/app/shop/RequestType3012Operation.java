/*
 * Builds a GET address from two request strings, logs the address and the reply, parses the body
 * into an ECouponGiftMemberListRoot and returns it in a Bundle under a single key.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.data.model.ECouponGiftMemberListRoot;

/**
 * Fetches the e-coupon gifts a member has sent to friends in a shop. Callers put the shop id and
 * the member's FB id under the keys the 3009 request uses. The parsed list is returned under
 * "com.torlanix.extra.gift.member.list".
 */
public final class RequestType3012Operation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) {
        // Both values are read as strings and appended without encoding. For example, shop 5 and
        // FB id 123 give ?shopId=5&FBId=123.
        String url = "https://ecoupon.shopapi.example/Webapi/ECoupon/GetECouponGiftMemberList/?shopId="
                + request.getString("com.member.list.shopId")
                + "&FBId="
                + request.getString("com.member.list.fb.id");
        AppUtils.log("url " + url);

        NetworkConnection connection = new NetworkConnection(context, url);
        // No parameter list is set; everything the server needs is already in the address.
        connection.setMethod(NetworkConnection.Method.GET);
        NetworkConnection.ConnectionResult result = connection.execute();
        AppUtils.log("result " + result.body);

        // Gson returns null for a null body, so the stored value can be null.
        ECouponGiftMemberListRoot giftMemberList = GsonProvider.gson.fromJson(result.body, ECouponGiftMemberListRoot.class);

        Bundle bundle = new Bundle();
        // This is the only key set. The reader gets null when the body was missing.
        bundle.putParcelable("com.torlanix.extra.gift.member.list", giftMemberList);
        return bundle;
    }
}
