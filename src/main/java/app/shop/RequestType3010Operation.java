/*
 * Builds a POST address whose query string carries four request strings, sends it, logs the
 * address and the body, and parses the reply into a ReturnCode returned in a Bundle. The four
 * MemberRangeKeys names map in order to the four query fields: min id, max id, min time, max time.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.data.model.ReturnCode;

/**
 * Claims one e-coupon gift a friend sent. The builder puts the coupon id, the receiver data id and
 * the sender and receiver FB ids under the MemberRangeKeys names. The parsed ReturnCode is
 * returned under "com.torlanix.extra.set.member.receiver.coupon.gift".
 */
public final class RequestType3010Operation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) {
        // Values are appended as they are, with no URL encoding, so they must already be fit for a
        // query string. For example, 7, 9, 100 and 200 give
        // ECouponId=7&Id=9&SenderFBId=100&ReceiverFBId=200.
        String url = "https://ecoupon.shopapi.example/Webapi/ECoupon/SetMemberReceiverCouponGift/?ECouponId="
                + request.getString(MemberRangeKeys.minIdKey)
                + "&Id="
                + request.getString(MemberRangeKeys.maxIdKey)
                + "&SenderFBId="
                + request.getString(MemberRangeKeys.minTimeKey)
                + "&ReceiverFBId="
                + request.getString(MemberRangeKeys.maxTimeKey);
        AppUtils.log("url " + url);

        NetworkConnection connection = new NetworkConnection(context, url);
        // This is a POST, but no body is set. All values travel only in the query string.
        connection.setMethod(NetworkConnection.Method.POST);
        // execute blocks until the reply comes. The result's body is then used twice, for logging
        // and for parsing.
        NetworkConnection.ConnectionResult result = connection.execute();
        AppUtils.log("result " + result.body);

        // Gson returns null for a null body, so the stored value can be null.
        ReturnCode returnCode = GsonProvider.gson.fromJson(result.body, ReturnCode.class);

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torlanix.extra.set.member.receiver.coupon.gift", returnCode);
        return bundle;
    }
}
