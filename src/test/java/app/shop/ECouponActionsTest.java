/*
 * Robolectric tests that drive the e-coupon screens against the stub server started in
 * ECouponBase. They cover the invite and share flows, the friend list adapter, the invite gate on
 * the coupon detail, the Facebook page, the shake confirm, coupon use, the referee confirm, and
 * ECouponStore's new-promotion check. Screens open by redirect into a ContentFragmentHolder kept
 * in holder, or by starting the intent the previous screen launched, taken with next(). Clicks go
 * through click, tap and ok, which run the looper until idle, so server replies and dialogs are in
 * place before the asserts. Some tests first write to the server with api() to set up a state,
 * such as a referee already chosen.
 */
package app.shop;

import static app.shop.StoresTest.at;
import static com.torlanix.host.Screens.args;
import static com.torlanix.host.Screens.await;
import static com.torlanix.host.Screens.loaded;
import static com.torlanix.host.Screens.login;
import static com.torlanix.host.Screens.next;
import static com.torlanix.host.Screens.redirect;
import static com.torlanix.host.Screens.start;
import static com.torlanix.host.Screens.text;
import static com.torlanix.host.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.torlanix.data.model.ECouponDetail;
import com.torlanix.data.model.ECouponGiftSenderData;
import com.torlanix.data.model.ECouponShopECouponList;
import com.torlanix.ecoupon.ECouponInviteFriendActivity;
import com.torlanix.facebook.helper.FacebookFriend;
import com.torlanix.host.AppHost;
import com.torlanix.shop.s000845.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ECouponActionsTest extends ECouponBase {

    /** The fragment's own view, inside the support library's wrapper. */
    private View root() {
        // getView() returns the support library's wrapper; child 0 is the inflated layout, and
        // tests pick buttons from it by child index.
        return ((ViewGroup) shown().getView()).getChildAt(0);
    }

    /**
     * Builds a minimal coupon locally, with no server call; TypeDef decides the share wording
     * ("gift" or "normal"), and DiscountPrice shows up as "N off".
     */
    private static ECouponDetail coupon(int id, String type, int price) {
        ECouponDetail d = new ECouponDetail();
        d.Id = id;
        d.TypeDef = type;
        d.ShopName = "Torlanix Select";
        d.DiscountPrice = price;
        return d;
    }

    private static Intent inviteIntent(ECouponDetail d) {
        // ECouponInviteFriendActivity gets its coupon from the "bundle.extra.data" parcelable
        // extra, the same key checked on launched intents at 252 and 336.
        return new Intent(RuntimeEnvironment.getApplication(), ECouponInviteFriendActivity.class).putExtra("bundle.extra.data", d);
    }

    /**
     * An Integer goes in with putInt; any other value is cast to String, so passing any other type
     * throws ClassCastException.
     */
    private static Bundle bundle(String key, Object value) {
        Bundle b = new Bundle();
        if (value instanceof Integer) b.putInt(key, (Integer) value);
        else b.putString(key, (String) value);
        return b;
    }

    private static void assertShare(String text, String start, int id) {
        // The share text must begin with the case's wording and end with the coupon's link
        // /ref/845/ecoupon/<id>; the text itself is the failure message.
        assertTrue(text, text.startsWith(start) && text.endsWith("/ref/845/ecoupon/" + id));
    }

    // From the list's invite row; Facebook signs nobody in, sharing still goes through its web page
    @Test
    public void inviteFriendsWithoutFacebookSignIn() throws Exception {
        // Tab key 0 opens the promotions tab first.
        holder = start(redirect(ECouponTabFragment.class, bundle("ecoupontabFragment.tab.key", 0)));
        ECouponTabFragment tabs = (ECouponTabFragment) shown();
        Fragment page = tabs.getChildFragmentManager().findFragmentById(R.id.ecoupon_ui_tab_content);
        // Flat position 5 counts group and child rows together; it is the invite row of coupon 2,
        // as the launched intent's Id shows.
        tap((ExpandableListView) page.getView().findViewById(R.id.ecoupon_promotionlist_listview), 5);
        Intent started = next();
        assertEquals(2, ((ECouponDetail) started.getParcelableExtra("bundle.extra.data")).Id);
        // The holder is moved to the background while the invite activity runs, and restarted and
        // resumed afterwards, so its return handling runs as it would after a real launch.
        holder.pause().stop();
        ActivityController<ECouponInviteFriendActivity> c = start(started);
        assertEquals("Tick friends and share the coupon with them to get it.", message());
        // With no Facebook session and no stored "id", the friend list is empty.
        assertEquals(0, ((ListView) c.get().findViewById(R.id.ecoupon_ui_invite_list)).getCount());
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("id", null));
        // Without a Facebook sign-in, sending falls back to a web sharer intent whose "u" query
        // parameter holds the share link.
        click(c.get().findViewById(R.id.ecoupon_ui_invite_send));
        Intent fb = next();
        assertShare(fb.getData().getQueryParameter("u"), "http://", 2);
        c.get().finish();
        // Finishing without setting a result leaves the result code at 0, which is
        // RESULT_CANCELED.
        assertEquals(0, shadowOf(c.get()).getResultCode());
        c.pause().stop().destroy();
        holder.restart().resume();
        AppHost.runUntilIdle();
        // Coming back to the holder switches the tabs to tab 1.
        assertEquals(1, tabs.getCurrentTab());
    }

    // SMS, mail and other apps, for a gift and for a full coupon (ShareFactory)
    @Test
    public void shareTexts() throws Exception {
        String[][] cases = {{"gift", "A gift from Torlanix Select, 50 off: "}, {"normal", "Torlanix Select coupon, 50 off: "}};
        for (String[] k : cases) {
            ActivityController<ECouponInviteFriendActivity> c = start(inviteIntent(coupon(2, k[0], 50)));
            // The share dialog's items 0, 1 and 2 are SMS, mail and other apps; the SMS intent is
            // sent directly, with "sms_body" and data "sms:", while the other two are wrapped as
            // the EXTRA_INTENT of a chooser.
            for (int which = 0; which < 3; which++) {
                click(c.get().findViewById(R.id.ecoupon_ui_invite_share));
                shadowOf(dialog()).clickOnItem(which);
                Intent sent = next();
                Intent inner = which == 0 ? sent : (Intent) sent.getParcelableExtra(Intent.EXTRA_INTENT);
                assertShare(inner.getStringExtra(which == 0 ? "sms_body" : Intent.EXTRA_TEXT), k[1], 2);
                if (which == 0) assertEquals("sms:", sent.getDataString());
                // Only the mail option adds a subject, "<shop>: <discount> off".
                if (which == 1) assertEquals("Torlanix Select: 50 off", inner.getStringExtra(Intent.EXTRA_SUBJECT));
            }
            // Sharing never sets a result, whichever channel was used.
            assertEquals(0, shadowOf(c.get()).getResultCode());
            c.pause().stop().destroy();
        }
    }

    // The friend list marks friends already given a coupon; the name filter searches all friends
    @Test
    public void friendListMarksAndFilters() throws Exception {
        ActivityController<ECouponInviteFriendActivity> c = start(inviteIntent(coupon(1, "normal", 100)));
        ArrayList<FacebookFriend.FriendModel> friends = new ArrayList<FacebookFriend.FriendModel>(Arrays.asList(
                new FacebookFriend.FriendModel("11", "Ann Lee", "//p/11"), new FacebookFriend.FriendModel("12", "Dan Wu", "//p/12"),
                new FacebookFriend.FriendModel("13", "Mei Lin", "//p/13")));
        ECouponFriendAdapter adapter = new ECouponFriendAdapter(friends, c.get());
        // giftSenders is keyed by friend id, so only friend "12" is marked as already given a
        // coupon.
        adapter.giftSenders = new HashMap<String, ECouponGiftSenderData>();
        adapter.giftSenders.put("12", new ECouponGiftSenderData());
        ListView list = new ListView(c.get());
        assertEquals(View.GONE, adapter.getView(0, null, list).findViewById(R.id.ecoupon_invitefriend_alreadysend).getVisibility());
        assertEquals(View.VISIBLE, adapter.getView(1, null, list).findViewById(R.id.ecoupon_invitefriend_alreadysend).getVisibility());
        // "AN" matches without regard to case anywhere in a name, so it finds Ann Lee and Dan Wu
        // but not Mei Lin; an empty query brings back all three names.
        String[][] queries = {{"AN", "Ann Lee|Dan Wu|"}, {"", "Ann Lee|Dan Wu|Mei Lin|"}};
        for (final String[] q : queries) {
            adapter.getFilter().filter(q[0]);
            // The filter publishes its results asynchronously, so await polls until the names
            // match, returning q[1] on a match and null until then.
            assertEquals(q[1], await(() -> names(adapter).equals(q[1]) ? q[1] : null));
        }
    }

    private static String names(ECouponFriendAdapter adapter) {
        StringBuilder names = new StringBuilder();
        // Reads adapter.friends, the filtered list, with each name followed by "|".
        for (FriendItem f : adapter.friends) names.append(f.getName()).append('|');
        return names.toString();
    }

    // The coupon detail's invite asks, records the invite, then needs the member's login
    @Test
    public void inviteFromCouponDetail() throws Exception {
        holder = start(redirect(ECouponDetailFragment.class, bundle("com.torlanix.extra.ecouponId", 2)));
        String detail = texts(shown().getView());
        // Screens.texts joins the view texts with "|", so the detail starts with the coupon title
        // and then the shop name.
        assertTrue(detail, detail.startsWith("NT$50 for a friend: 50 off|Torlanix Select|"));
        View invite = shown().getView().findViewById(R.id.ecoupon_ui_detail_invite);
        assertEquals(View.VISIBLE, invite.getVisibility());
        click(invite);
        // Confirming the invite records it first and then, with no member logged in, opens the
        // login gate through ContentArgsFactory with the loginFromEcouponAppCheck flag.
        ok();
        Intent gate = next();
        assertEquals(ContentArgsFactory.class.getName(), gate.getStringExtra("com.torlanix.extra.targetName"));
        assertTrue(args(gate).getBundle("com.torlanix.extra.realFragmentArgs").getBoolean("loginFromEcouponAppCheck"));
        // The trigger time is saved in milliseconds; the check only asks that it fall within the
        // last minute.
        assertTrue(System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(app).getLong("com.ecouponshare.last.trigger", 0) < 60000);
        // The invited coupon ids are stored as a string set, and here it holds only 2.
        assertEquals("[2]", PreferenceManager.getDefaultSharedPreferences(app).getStringSet("com.ecouponshare.invited", null).toString());
        login(true);
        click(invite);
        ok();
        // Once logged in, the same invite starts ECouponInviteFriendActivity for a result with
        // request code 2, carrying coupon 2.
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(holder.get()).getNextStartedActivityForResult();
        assertEquals(2, next.requestCode);
        assertEquals(ECouponInviteFriendActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(2, ((ECouponDetail) next.intent.getParcelableExtra("bundle.extra.data")).Id);
    }

    // The Facebook page screen shows its URL, or Facebook's home
    @Test
    public void facebookPage() throws Exception {
        holder = start(redirect(FacebookFragment.class, bundle("com.torlanix.extra.url", "https://www.facebook.com/TorlanixSelect")));
        // loaded() returns the URL the fragment's web view loaded from the given extra.
        assertEquals("https://www.facebook.com/TorlanixSelect", loaded(root()));
        holder.pause().stop().destroy();
        // With no arguments at all, the page falls back to Facebook's home URL.
        holder = start(redirect(FacebookFragment.class, null));
        assertEquals("http://www.facebook.com/", loaded(root()));
    }

    // 3013 gives the member the coupon won by shaking
    @Test
    public void shakeConfirmTakesTheCoupon() throws Exception {
        login(true);
        Bundle a = bundle("ecouponshakefragment.ecouponId", 1);
        // The slave id list is comma-separated; two ids produce "with 2 friends".
        a.putString("ecouponshakefragment.slave.Id.list", "7,8");
        holder = start(redirect(ECouponFragment.class, a));
        // The confirm button is child 0 of the fragment layout; a question dialog comes before any
        // request.
        click(((ViewGroup) root()).getChildAt(0));
        assertEquals("Take this e-coupon now?", message());
        ok();
        assertEquals("Shake confirmed with 2 friends", message());
        // The server's member status list now contains coupon 1, so the coupon was taken.
        assertTrue(api("POST", "/Webapi/ECoupon/GetMemberECouponStatusList/?eCouponIdListString=1&FBId=0").contains("\"ECouponId\":1"));
    }

    // Nobody to shake with; not logged in
    @Test
    public void shakeConfirmRefused() throws Exception {
        Bundle a = bundle("ecouponshakefragment.ecouponId", 1);
        // An empty list means nobody shook; the login check still comes first, as the next dialog
        // shows.
        a.putString("ecouponshakefragment.slave.Id.list", "");
        holder = start(redirect(ECouponFragment.class, a));
        View confirm = ((ViewGroup) root()).getChildAt(0);
        click(confirm);
        assertEquals("Please log in first.", message());
        ok();
        Intent gate = next();
        // The gate opens LoginFragment as the real fragment, carried in the redirect arguments.
        assertEquals(LoginFragment.class.getName(), args(gate).getString("com.torlanix.extra.realFragmentName"));
        login(true);
        click(confirm);
        ok();
        assertEquals("Nobody shook with you", message());
        // The refused confirm leaves coupon 1 off the member's status list.
        assertFalse(api("POST", "/Webapi/ECoupon/GetMemberECouponStatusList/?eCouponIdListString=1&FBId=0").contains("\"ECouponId\":1"));
    }

    // 1504 uses the coupon once, with or without a known position
    @Test
    public void couponUse() throws Exception {
        // Location permission is granted, but no last-known position exists yet, so the fragment's
        // location stays null.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        holder = start(redirect(CouponUseFragment.class, bundle("com.torlanix.extra.couponId", 31)));
        assertNull(((CouponUseFragment) shown()).location);
        View use = ((ViewGroup) root()).getChildAt(1);
        click(use);
        ok();
        assertEquals("Coupon used", ShadowToast.getTextOfLatestToast());
        click(use);
        ok();
        // A second use of coupon 31 is refused, so the used state is kept between clicks.
        assertEquals("This coupon has already been used", ShadowToast.getTextOfLatestToast());
        holder.pause().stop().destroy();

        // The same coupon is expected to report "Coupon used" again below, after the server is
        // started once more.
        AppHost.startServer();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A last-known GPS fix is set before the fragment starts, so it reads latitude 25.04 on
        // creation.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(25.04, 121.56));
        holder = start(redirect(CouponUseFragment.class, bundle("com.torlanix.extra.couponId", 31)));
        assertEquals(25.04, ((CouponUseFragment) shown()).location.getLatitude(), 1e-9);
        click(((ViewGroup) root()).getChildAt(1));
        ok();
        assertEquals("Coupon used", ShadowToast.getTextOfLatestToast());
    }

    // An accepted referee is kept and the screen closes
    @Test
    public void refereeAccepted() throws Exception {
        holder = start(redirect(RefereeConfirmFragment.class, bundle("refereeName", "Lin")));
        assertEquals("Lin", text(shown().getView(), R.id.referee_name));
        shown().getView().findViewById(R.id.finish_btn).performClick();
        // The toast, the saved name and the finish are asserted only after a pause/resume cycle
        // and an idle looper.
        holder.pause().resume();
        AppHost.runUntilIdle();
        assertEquals("Referee Lin saved", ShadowToast.getTextOfLatestToast());
        // An accepted name is kept under "refereeName" in the shared preference file.
        assertEquals("Lin", app.getSharedPreferences("com.torlanix.shared.preference", 0).getString("refereeName", null));
        assertTrue(holder.get().isFinishing());
    }

    // A refused name shows the server's message; "already has a referee" then opens the CantRegister page
    @Test
    public void refereeRefused() throws Exception {
        // A name of a single space is refused: a dialog appears and the screen stays.
        holder = start(redirect(RefereeConfirmFragment.class, bundle("refereeName", " ")));
        click(shown().getView().findViewById(R.id.finish_btn));
        assertEquals("Please enter the referee's name", message());
        ok();
        assertTrue(shown() instanceof RefereeConfirmFragment);
        holder.pause().stop().destroy();
        // Sets referee Wu for device g-1 directly on the server, so the next attempt is refused
        // with "already Wu".
        api("POST", "/webapi/Referee/SetReferee/?GUID=g-1&shopId=845&refereeName=Wu");
        holder = start(redirect(RefereeConfirmFragment.class, bundle("refereeName", "Lin")));
        click(shown().getView().findViewById(R.id.finish_btn));
        assertEquals("Your referee is already Wu", message());
        ok();
        // After that dialog, CantRegisterFragment replaces the screen inside the same holder and
        // loads registerUrl.
        assertTrue(shown() instanceof CantRegisterFragment);
        assertEquals(GsonProvider.registerUrl, loaded(root()));
        assertEquals("Cannot register", text(holder.get().getSupportActionBar().getCustomView()));
        assertFalse(holder.get().isFinishing());
        // Neither refusal saves a name.
        assertNull(app.getSharedPreferences("com.torlanix.shared.preference", 0).getString("refereeName", null));
    }

    private static ECouponShopECouponList list(String... shops) {
        // Gson parses from a String leniently, so the unquoted keys are accepted.
        StringBuilder json = new StringBuilder("{ShopECouponList:[");
        // The prefix "{ShopECouponList:[" is 18 characters long, so no comma comes before the
        // first shop; after it the length is over 19, so a comma comes before each later shop.
        for (String s : shops) json.append(json.length() > 19 ? "," : "").append("{ECouponList:").append(s).append('}');
        return GsonProvider.gson.fromJson(json.append("]}").toString(), ECouponShopECouponList.class);
    }

    // ECouponStore: a promotion is new when its id is not among the saved ones, in any shop
    @Test
    public void newPromotionDetection() throws Exception {
        ECouponStore store = new ECouponStore(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        // With nothing saved yet, any id counts as new.
        assertTrue(store.hasNewPromotion(list("[{Id:1}]")));
        store.savePromotions(list("[{Id:1},{Id:2}]", "[{Id:7}]"));
        // Ids 7 and 1 were both saved, in different shops, so nothing is new; which shop an id
        // sits in does not matter.
        assertFalse(store.hasNewPromotion(list("[{Id:7}]", "[{Id:1}]")));
        assertTrue(store.hasNewPromotion(list("[{Id:1}]", "[{Id:7},{Id:8}]")));
        // Saving replaces the stored ids rather than adding to them: after saving only 8, id 1 is
        // new again.
        store.savePromotions(list("[{Id:8}]"));
        assertTrue(store.hasNewPromotion(list("[{Id:1}]")));
        // Each column becomes t.'col'=?, and the conditions are joined with AND.
        assertEquals("DELETE FROM t WHERE t.'a'=? AND t.'b'=?", ECouponStore.buildDeleteSql("t", new String[] {"a", "b"}));
    }
}
