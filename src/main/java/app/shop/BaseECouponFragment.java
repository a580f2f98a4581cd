/*
 * Holds the state shared by the e-coupon list screens and the steps built on it. The loaded
 * couponList drives ids, picking and Facebook invitations. refreshRequests lets onRequestFinished
 * stop the pull-to-refresh spinner before passing results to subclasses. Handlers are registered
 * on the bus from onResume to onPause, and the controller and picker are built once in onCreate.
 */
package app.shop;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.format.DateUtils;
import android.widget.BaseExpandableListAdapter;

import com.foxykeep.datadroid.requestmanager.Request;
import com.torlanix.data.model.ECouponDetail;
import com.torlanix.data.model.ECouponMemberECouponStatusList;
import com.torlanix.data.model.ECouponShopECoupon;
import com.torlanix.data.model.ECouponShopECouponList;
import com.torlanix.data.model.ECouponStatusList;
import com.torlanix.event.ECouponFBpushEvent;
import com.torlanix.event.ECouponListEvent;
import com.torlanix.event.ECouponListStatusEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the e-coupon list screens: the loaded list (couponList) and its adapter, pull to
 * refresh, picking, and the list events, which it receives on the app's event bus while resumed.
 */
public abstract class BaseECouponFragment extends BaseRequestFragment implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Built with this fragment in onCreate. Its store's prefs hold the member id and the last
     * invitation time.
     */
    ECouponController couponController;
    BaseExpandableListAdapter adapter;
    /**
     * Null until a list has loaded, and every method that walks it expects it to be set.
     */
    ECouponShopECouponList couponList;
    /**
     * Starts as a ListReloader, so a pick reloads the list through this fragment.
     */
    ECouponPicker pickHandler;
    /**
     * Built once per fragment and kept across views.
     */
    final ECouponHelper giftMemberHelper = new ECouponHelper();
    /** Pull-to-refresh requests still running; the refresh spinner stops when one ends. */
    final ArrayList<Request> refreshRequests = new ArrayList<Request>();

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Created here rather than in onCreateView, so they survive view recreation.
        couponController = new ECouponController(this);
        pickHandler = new ECouponPicker.ListReloader(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering only while resumed means events posted while paused are not delivered to
        // this fragment.
        AppEventBus.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppEventBus.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list goes with the view: a page shown again loads it again.
        adapter = null;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // remove returns true only for a tracked refresh request. The spinner is touched only if
        // the view still exists.
        if (refreshRequests.remove(request) && swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
        handleRequestFinished(request, resultData);
    }

    protected abstract void handleRequestFinished(Request request, Bundle resultData);

    protected abstract void openInviteFriend(ECouponDetail coupon, int status, boolean shouldShowDialog);

    protected abstract void requestLogin(boolean shouldAccessToken);

    protected abstract void openLoginForResult();

    /** Ids of all loaded e-coupons; the status request (3008) asks for these. */
    List<Integer> getCouponTypeIds() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        // Walks every shop's coupons in order. Duplicate ids are kept.
        for (ECouponShopECoupon shop : couponList.ShopECouponList) {
            for (ECouponDetail detail : shop.ECouponList) ids.add(detail.Id);
        }
        return ids;
    }

    boolean hasUnusedStatus(ECouponStatusList statusList) {
        for (ECouponMemberECouponStatusList status : statusList.MemberECouponStatusList) {
            // The match ignores case, and an empty list gives false.
            if ("unused".equalsIgnoreCase(status.StatusDef)) return true;
        }
        return false;
    }

    /** The push button rests for a day after friends were last invited. */
    boolean canShowPushButton() {
        // A missing key reads as 0, so the button shows when friends were never invited.
        long lastTrigger = couponController.store.prefs.getLong("com.ecouponshare.last.trigger", 0);
        // Anything more than exactly one day since the last trigger counts. At exactly one day the
        // button is still hidden.
        return System.currentTimeMillis() - lastTrigger > DateUtils.DAY_IN_MILLIS;
    }

    /** Statuses by e-coupon id (as a String). */
    HashMap<String, ECouponMemberECouponStatusList> buildStatusMap(ECouponStatusList statusList) {
        HashMap<String, ECouponMemberECouponStatusList> map = new HashMap<String, ECouponMemberECouponStatusList>();
        for (ECouponMemberECouponStatusList status : statusList.MemberECouponStatusList) {
            // If two statuses share an e-coupon id, the later one replaces the earlier.
            map.put(String.valueOf(status.ECouponId), status);
        }
        return map;
    }

    /** The coupon row under a coupon picks that coupon. */
    void openChildItem(int groupPosition, int childPosition) {
        // groupPosition indexes the first shop's coupon list only. childPosition is not used.
        pickHandler.pick(couponList.ShopECouponList.get(0).ECouponList.get(groupPosition).Id);
    }

    /** The list changed elsewhere: load it again. */
    void handleEvent(ECouponListEvent event) {
        // Reloads through the member detail request for shop 845. Its result arrives in
        // handleRequestFinished.
        fireRequest(AppNavigator.createMemberDetailRequest(845));
    }

    /** More: load the gifts this member sent (3012) for the rows under the coupons. */
    void handleEvent(ECouponListStatusEvent event) {
        // A missing member id is sent as "0".
        fireRequest(ECouponController.createGiftMemberListRequest(couponController.store.prefs.getString("id", "0")));
    }

    /**
     * Passing a coupon that still has copies on to Facebook friends needs the member's login, then
     * the Facebook login.
     */
    void handleEvent(ECouponFBpushEvent event) {
        if (!LoginFragment.isLoggedIn(getActivity())) {
            // Checked in this order, so the member login comes first and the Facebook login only
            // after it.
            requestLogin(true);
        } else if (!FacebookSessionHelper.isFacebookLoggedIn()) {
            openLoginForResult();
        } else {
            for (ECouponShopECoupon shop : couponList.ShopECouponList) {
                for (ECouponDetail detail : shop.ECouponList) {
                    // Only the first coupon with copies left, across all shops, gets the
                    // invitation, shown with status 2. The dialog flag is true when that coupon
                    // has no normal coupon. If no coupon qualifies, nothing happens.
                    if (detail.CouponTotalCount > 0) {
                        openInviteFriend(detail, 2, !detail.HasNormalCoupon);
                        return;
                    }
                }
            }
        }
    }
}
