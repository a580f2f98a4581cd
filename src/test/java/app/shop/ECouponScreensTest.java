/*
 * Robolectric tests of the e-coupon list screens against the stub server. They cover switching
 * tabs after a coupon is picked, the promotion list and what it saves, the gift header, the
 * login-gated header and push button, and claiming gifts with each kind of result. The member's
 * Facebook id is written to the default preferences under "id", and it decides which gifts the
 * server returns. Row texts are read as "|"-joined strings from Screens.texts, and dialogs as
 * "title/message".
 */
package app.shop;

import static com.torlanix.host.Screens.args;
import static com.torlanix.host.Screens.login;
import static com.torlanix.host.Screens.next;
import static com.torlanix.host.Screens.redirect;
import static com.torlanix.host.Screens.start;
import static com.torlanix.host.Screens.text;
import static com.torlanix.host.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;

import com.torlanix.event.ECouponListStatusEvent;
import com.torlanix.host.AppHost;
import com.torlanix.shop.s000845.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ECouponScreensTest extends ECouponBase {

    private ExpandableListView promotionList(Fragment page) {
        return (ExpandableListView) page.getView().findViewById(R.id.ecoupon_promotionlist_listview);
    }

    private static String titleAndMessage() {
        // An empty message leaves the result ending in "/".
        return shadowOf(dialog()).getTitle() + "/" + message();
    }

    @Test
    public void pickedCouponSwitchesToMyECoupons() throws Exception {
        Bundle args = new Bundle();
        args.putInt("ecoupontabFragment.tab.key", 0);
        holder = start(redirect(ECouponTabFragment.class, args));
        ECouponTabFragment tabs = (ECouponTabFragment) shown();
        Fragment page = tabs.getChildFragmentManager().findFragmentById(R.id.ecoupon_ui_tab_content);
        assertTrue(page instanceof ECouponPromotionListFragment);
        // Taking the coupon at flat position 1 switches to tab 1, whose page becomes
        // MyECouponFragment.
        tap(promotionList(page), 1);
        assertEquals(1, tabs.getCurrentTab());
        page = tabs.getChildFragmentManager().findFragmentById(R.id.ecoupon_ui_tab_content);
        assertTrue(page instanceof MyECouponFragment);
        assertTrue(texts(page.getView()).contains("NT$100 off: 100 off|Status: Unused|"));
        // The tab title shows the member's coupon count, which is now 2.
        assertEquals("My e-coupons (2)", holder.get().getSupportActionBar().getTabAt(1).getText());
        // back on the promotions tab, the page made again loads its list again
        tabs.setCurrentTab(0);
        AppHost.runUntilIdle();
        page = tabs.getChildFragmentManager().findFragmentById(R.id.ecoupon_ui_tab_content);
        assertTrue(texts(promotionList(page)).startsWith("NT$100 off: 100 off|Status: Unused|"));
    }

    // 3003, 3008 and the saved promotions
    @Test
    public void promotionListShowsCouponsWithStatusesAndSavesThem() throws Exception {
        holder = start(redirect(ECouponPromotionListFragment.class, null));
        View view = shown().getView();
        String shown = texts(promotionList(shown()));
        // The list shows each coupon with its get and invite rows, and a coupon that is all taken
        // with its status instead.
        assertTrue(shown, shown.startsWith("NT$100 off: 100 off|Get this coupon|Invite friends|NT$50 for a friend: 50 off|"));
        assertTrue(shown, shown.contains("NT$300 off, all taken: 300 off|Status: Unused|"));
        // The NT$150 coupon is never listed.
        assertFalse(shown, shown.contains("NT$150"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.ecoupon_global_push).getVisibility());
        ECouponStore store = new ECouponStore(holder.get());
        // Four coupons are saved for the first shop, even though the NT$150 coupon is not listed.
        assertEquals(4, store.loadPromotions().ShopECouponList.get(0).ECouponList.size());
    }

    // 3009 header for a member that friends sent gifts to, and none for one without; the
    // gifts the member sent (3012) under their own coupon
    @Test
    public void giftCountHeaderAndSentGifts() throws Exception {
        // Member 200002 has gifts from friends, so the header shows.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("id", "200002").putString("name", "Mei").commit();
        holder = start(redirect(ECouponPromotionListFragment.class, null));
        View head = shown().getView().findViewById(R.id.ecoupon_promotionlist_headview);
        assertEquals(View.VISIBLE, head.getVisibility());
        assertEquals("Friends sent you coupons", text(head, R.id.ecoupon_promotion_header));
        // The "More" status event loads the gifts the member sent, each under its own coupon.
        AppEventBus.getInstance().post(new ECouponListStatusEvent(ECouponListStatusEvent.Status.More));
        AppHost.runUntilIdle();
        String rows = texts(promotionList(shown()));
        assertTrue(rows, rows.startsWith("NT$100 off: 100 off|Get this coupon|Invite friends|"
                + "NT$50 for a friend: 50 off|Get this coupon|Invite friends|Mei \u2192 Chen|Lucky draw"));
        holder.pause().stop().destroy();
        // Member 100009 has no gifts, so the header is hidden.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("id", "100009").commit();
        holder = start(redirect(ECouponPromotionListFragment.class, null));
        assertEquals(View.GONE, shown().getView().findViewById(R.id.ecoupon_promotionlist_headview).getVisibility());
    }

    // The header and the push button need the member's login, then Facebook's
    @Test
    public void loginGatedActions() throws Exception {
        holder = start(redirect(ECouponPromotionListFragment.class, null));
        View view = shown().getView();
        // With no member logged in, the header opens the gate and asks for an access token.
        view.findViewById(R.id.ecoupon_promotionlist_headview).performClick();
        Intent gate = next();
        assertEquals(ContentArgsFactory.class.getName(), gate.getStringExtra("com.torlanix.extra.targetName"));
        assertTrue(args(gate).getBundle("com.torlanix.extra.realFragmentArgs").getBoolean("bundle.should.accesstoken"));
        view.findViewById(R.id.ecoupon_global_push).performClick();
        assertEquals(ContentArgsFactory.class.getName(), next().getStringExtra("com.torlanix.extra.targetName"));

        // After login, the push button goes to ECouponProxyActivity with ACTION_RESULT; that
        // activity finishes at once.
        login(true);
        view.findViewById(R.id.ecoupon_global_push).performClick();
        Intent proxy = next();
        assertEquals(ECouponProxyActivity.ACTION_RESULT, proxy.getAction());
        ActivityController<ECouponProxyActivity> fb = start(proxy);
        assertTrue(fb.get().isFinishing());
        fb.pause().stop().destroy();
        view.findViewById(R.id.ecoupon_promotionlist_headview).performClick();
        AppHost.runUntilIdle();
        // The header now opens the gift-claiming screen.
        assertTrue(shown() instanceof ECouponGetECouponFragment);
    }

    // 3007 lists the gifts by shop; 3010 claims the picked ones
    @Test
    public void claimsPickedGifts() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("id", "200002").commit();
        holder = start(redirect(ECouponGetECouponFragment.class, null));
        ExpandableListView list = (ExpandableListView) shown().getView().findViewById(R.id.listview);
        // One shop row is followed by its two gift rows.
        assertEquals("Shop 845|E-coupon 2 from friend 100001|E-coupon 1 from friend 100003|", texts(list));
        // Tapping the shop row at position 0 picks both of its gifts.
        tap(list, 0);
        click(shown().getView().findViewById(R.id.ecoupon_getecoupon_btn));
        assertEquals("2 coupons received/All coupons are yours.", titleAndMessage());
        // After the claim, the server holds no receiver data for member 200002.
        assertEquals("{\"FBReceiverData\":[]}", api("GET", "/Webapi/ECoupon/GetMemberFBReceiverData/?ReceiverFBId=200002&shopId=845"));
        ok();
        // Pressing OK on the result closes the holder.
        assertTrue(holder.get().isFinishing());
    }

    // Nothing picked, some gifts taken meanwhile, all taken
    @Test
    public void claimResults() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("id", "200002").commit();
        holder = start(redirect(ECouponGetECouponFragment.class, null));
        ExpandableListView list = (ExpandableListView) shown().getView().findViewById(R.id.listview);
        View button = shown().getView().findViewById(R.id.ecoupon_getecoupon_btn);
        click(button);
        // With nothing picked, only a title is shown and the message is empty.
        assertEquals("您尚未選取任何折價券/", titleAndMessage());
        // Claims gift 1 directly on the server, so it is already taken when the member picks it.
        api("POST", "/Webapi/ECoupon/SetMemberReceiverCouponGift/?ECouponId=2&Id=1&SenderFBId=100001&ReceiverFBId=200002");
        tap(list, 0);
        click(button);
        assertEquals("1 coupons received/1 coupons were already taken.", titleAndMessage());
        // Picking the row at flat position 2 yields no receivable coupon, so the failure dialog
        // appears.
        tap(list, 2);
        click(button);
        assertEquals("Failed/No coupon could be received.", titleAndMessage());
    }
}
