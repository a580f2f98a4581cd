package app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.facebook.Session;
import com.foxykeep.datadroid.network.NetworkConnection;
import com.torlanix.ContentFragmentHolder;
import com.torlanix.host.AppHost;
import com.torlanix.shop.s000845.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ECouponScreensTest {

    private Application app;
    private String base;
    private ActivityController<ContentFragmentHolder> holder;

    @Before
    public void setUp() throws Exception {
        base = AppHost.startServer();
        Session.setActiveSession(null);
        de.greenrobot.event.EventBus.getDefault().removeAllStickyEvents();
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.torlanix.shared.preference", 0).edit().putString("com.torlanix.app.guid", "g-1").commit();
    }

    @After
    public void tearDown() {
        if (holder != null) holder.pause().stop().destroy();
        de.greenrobot.event.EventBus.getDefault().removeAllStickyEvents();
        AppHost.stopServer();
    }

    static ActivityController<ContentFragmentHolder> open(Class<?> target, Bundle args) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ContentFragmentHolder.class).setAction("com.torlanix.CONTENT_REDIRECT")
                .putExtra("com.torlanix.extra.targetName", target.getName()).putExtra("com.torlanix.extra.targetArguments", args);
        ActivityController<ContentFragmentHolder> c = Robolectric.buildActivity(ContentFragmentHolder.class, i).setup();
        AppHost.runUntilIdle();
        return c;
    }

    private Fragment shown() {
        return holder.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** Every row of a list, laid out or not. */
    static String rows(android.widget.AbsListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) b.append(texts(list.getAdapter().getView(i, null, list)));
        return b.toString();
    }

    /** Asks the stub server directly, to see what it stores. */
    static String api(String method, String base, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        InputStream in = c.getInputStream();
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    private static void tap(ExpandableListView list, int flatPosition) throws Exception {
        list.performItemClick(null, flatPosition, 0);
        AppHost.runUntilIdle();
    }

    static void click(View v) throws Exception {
        v.performClick();
        AppHost.runUntilIdle();
    }

    private ExpandableListView promotionList(Fragment page) {
        return (ExpandableListView) page.getView().findViewById(R.id.ecoupon_promotionlist_listview);
    }

    private static String dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(d).getTitle() + "/" + shadowOf(d).getMessage();
    }

    // J18
    @Test
    public void pickedCouponSwitchesToMyECoupons() throws Exception {
        Bundle args = new Bundle();
        args.putInt("ecoupontabFragment.tab.key", 0);
        holder = open(ECouponTabFragment.class, args);
        ECouponTabFragment tabs = (ECouponTabFragment) shown();
        Fragment page = tabs.getChildFragmentManager().findFragmentById(R.id.ecoupon_ui_tab_content);
        assertTrue(page instanceof ECouponPromotionListFragment);
        tap(promotionList(page), 1);
        assertEquals(1, tabs.getCurrentTab());
        page = tabs.getChildFragmentManager().findFragmentById(R.id.ecoupon_ui_tab_content);
        assertTrue(page instanceof MyECouponFragment);
        assertTrue(texts(page.getView()).contains("NT$100 off: 100 off|Status: Unused|"));
        assertEquals("My e-coupons (2)", holder.get().getSupportActionBar().getTabAt(1).getText());
    }

    // J19: 3003, 3008 and the saved promotions
    @Test
    public void promotionListShowsCouponsWithStatusesAndSavesThem() throws Exception {
        holder = open(ECouponPromotionListFragment.class, null);
        View view = shown().getView();
        String shown = rows(promotionList(shown()));
        assertTrue(shown, shown.startsWith("NT$100 off: 100 off||Get this coupon||Invite friends||NT$50 for a friend: 50 off||"));
        assertTrue(shown, shown.contains("NT$300 off, all taken: 300 off|Status: Unused|"));
        assertFalse(shown, shown.contains("NT$150"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.ecoupon_global_push).getVisibility());
        ECouponStore store = new ECouponStore(holder.get());
        assertEquals(4, store.loadPromotions().ShopECouponList.get(0).ECouponList.size());
        assertFalse(store.hasNewPromotion(store.loadPromotions()));
    }

    // J19: 3009 header for a member that friends sent gifts to, and none for one without
    @Test
    public void giftCountHeader() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("id", "200002").commit();
        holder = open(ECouponPromotionListFragment.class, null);
        View head = shown().getView().findViewById(R.id.ecoupon_promotionlist_headview);
        assertEquals(View.VISIBLE, head.getVisibility());
        assertEquals("Friends sent you coupons", ((TextView) head.findViewById(R.id.ecoupon_promotion_header)).getText().toString());
        holder.pause().stop().destroy();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("id", "100009").commit();
        holder = open(ECouponPromotionListFragment.class, null);
        assertEquals(View.GONE, shown().getView().findViewById(R.id.ecoupon_promotionlist_headview).getVisibility());
    }

    // J19: 3002, then the list loads again with the new status
    @Test
    public void pickingACouponShowsItHeld() throws Exception {
        holder = open(ECouponPromotionListFragment.class, null);
        tap(promotionList(shown()), 1);
        assertTrue(rows(promotionList(shown())).startsWith("NT$100 off: 100 off|Status: Unused|"));
    }

    // J19: the header and the push button need the member's login, then Facebook's
    @Test
    public void loginGatedActions() throws Exception {
        holder = open(ECouponPromotionListFragment.class, null);
        View view = shown().getView();
        view.findViewById(R.id.ecoupon_promotionlist_headview).performClick();
        Intent gate = shadowOf(holder.get()).getNextStartedActivity();
        assertEquals(ContentArgsFactory.class.getName(), gate.getStringExtra("com.torlanix.extra.targetName"));
        assertTrue(gate.getBundleExtra("com.torlanix.extra.targetArguments").getBundle("com.torlanix.extra.realFragmentArgs").getBoolean("bundle.should.accesstoken"));
        view.findViewById(R.id.ecoupon_global_push).performClick();
        assertEquals(ContentArgsFactory.class.getName(), shadowOf(holder.get()).getNextStartedActivity().getStringExtra("com.torlanix.extra.targetName"));

        CookiePreferences.getInstance(app).preferences.edit().putString("com.torlanix.cookie.auth", "a1").commit();
        view.findViewById(R.id.ecoupon_global_push).performClick();
        Intent proxy = shadowOf(holder.get()).getNextStartedActivity();
        assertEquals(ECouponProxyActivity.ACTION_RESULT, proxy.getAction());
        ActivityController<ECouponProxyActivity> fb = Robolectric.buildActivity(ECouponProxyActivity.class, proxy).setup();
        AppHost.runUntilIdle();
        assertTrue(fb.get().isFinishing());
        fb.pause().stop().destroy();
        view.findViewById(R.id.ecoupon_promotionlist_headview).performClick();
        AppHost.runUntilIdle();
        assertTrue(shown() instanceof ECouponGetECouponFragment);
    }

    // J19: no server: the network-error toast and no list
    @Test
    public void promotionListWithoutServer() throws Exception {
        System.setProperty(NetworkConnection.BASE_URL_PROPERTY, "http://127.0.0.1:1");
        holder = open(ECouponPromotionListFragment.class, null);
        assertEquals("Network error, please try again later", ShadowToast.getTextOfLatestToast());
        assertEquals(0, promotionList(shown()).getCount());
    }

    // J20: 3007 lists the gifts by shop; 3010 claims the picked ones
    @Test
    public void claimsPickedGifts() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("id", "200002").commit();
        holder = open(ECouponGetECouponFragment.class, null);
        ExpandableListView list = (ExpandableListView) shown().getView().findViewById(R.id.listview);
        assertEquals("Shop 845|E-coupon 2 from friend 100001|E-coupon 1 from friend 100003|", rows(list));
        tap(list, 0);
        click(shown().getView().findViewById(R.id.ecoupon_getecoupon_btn));
        assertEquals("2 coupons received/All coupons are yours.", dialog());
        assertEquals("{\"FBReceiverData\":[]}", api("GET", base, "/Webapi/ECoupon/GetMemberFBReceiverData/?ReceiverFBId=200002&shopId=845"));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(holder.get().isFinishing());
    }

    // J20: nothing picked, some gifts taken meanwhile, all taken
    @Test
    public void claimResults() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("id", "200002").commit();
        holder = open(ECouponGetECouponFragment.class, null);
        ExpandableListView list = (ExpandableListView) shown().getView().findViewById(R.id.listview);
        View button = shown().getView().findViewById(R.id.ecoupon_getecoupon_btn);
        click(button);
        assertEquals("您尚未選取任何折價券/", dialog());
        api("POST", base, "/Webapi/ECoupon/SetMemberReceiverCouponGift/?ECouponId=2&Id=1&SenderFBId=100001&ReceiverFBId=200002");
        tap(list, 0);
        click(button);
        assertEquals("1 coupons received/1 coupons were already taken.", dialog());
        tap(list, 2);
        click(button);
        assertEquals("Failed/No coupon could be received.", dialog());
    }
}
