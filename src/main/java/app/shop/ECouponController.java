/*
 * Built from a fragment, it pairs a FacebookSessionHelper tied to that fragment and its activity
 * with an ECouponStore. It also offers a factory for the gift member list request.
 */
package app.shop;

import android.support.v4.app.Fragment;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.Arrays;
import java.util.List;

/**
 * What an e-coupon screen needs besides its views: the Facebook session helper and the e-coupon
 * store (whose preferences also hold the FB id and name).
 */
public final class ECouponController {

    /**
     * Arrays.asList gives a fixed-size list, so adding a permission throws.
     */
    public static final List<String> PERMISSIONS = Arrays.asList("user_friends");

    public final FacebookSessionHelper sessionHelper;
    public final ECouponStore store;

    ECouponController(Fragment fragment) {
        sessionHelper = new FacebookSessionHelper(fragment.getActivity(), fragment);
        store = new ECouponStore(fragment.getActivity());
    }

    /** The e-coupons the member with this FB id gave friends in the shop (3012). */
    public static Request createGiftMemberListRequest(String fbId) {
        Request request = new Request(3012);
        // The shop id is fixed in the request, and memory caching is switched on for it.
        request.put("com.member.list.shopId", "845");
        request.put("com.member.list.fb.id", fbId);
        request.setMemoryCacheEnabled(true);
        return request;
    }
}
