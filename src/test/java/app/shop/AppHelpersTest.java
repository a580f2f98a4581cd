/*
 * Robolectric tests of the static AppNavigator helpers, run against a live ContentFragmentHolder
 * activity. They cover four areas: cookies kept in step between the java.net cookie handler, the
 * WebView cookie manager and saved preferences; analytics hits that reach two trackers; the
 * action-bar title and price spans; and home-page sections bound from template JSON. setUp builds
 * the activity before each test, so helpers that need an activity or the app singleton have one.
 * The shared listener records each clicked view's tag, so a test can prove that a bound view
 * carries the template item it was built from.
 */
package app.shop;

import static app.shop.HomeViewsTest.templates;
import static com.torlanix.host.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.torlanix.ContentFragmentHolder;
import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.LayoutTemplateData;
import com.torlanix.shop.s000845.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.CookieHandler;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppHelpersTest {

    private ContentFragmentHolder activity;
    private TorlaNixApp app;
    /**
     * JUnit 4 makes a new instance for each test, so this list starts empty in every test, and its
     * indexes follow the order of the clicks in that test.
     */
    private final List<Object> clicked = new ArrayList<Object>();
    private final View.OnClickListener listener = v -> clicked.add(v.getTag());

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so the action bar and the
        // app singleton exist before any helper is called.
        activity = Robolectric.buildActivity(ContentFragmentHolder.class).setup().get();
        app = TorlaNixApp.getInstance();
    }

    @Test
    public void cookiesStayInStepAcrossStores() {
        // A fresh java.net cookie manager keeps cookies from earlier tests out of the
        // getHttpUrlConnectionCookie lookups below.
        CookieHandler.setDefault(new java.net.CookieManager());
        android.webkit.CookieManager web = android.webkit.CookieManager.getInstance();
        // These are the saved login values that restoreLoginCookies reads; commit() writes
        // synchronously, so they are present before the restore runs.
        CookiePreferences.getInstance(app).preferences.edit().putString("com.torlanix.cookie.uauth", "device1")
                .putString("com.torlanix.cookie.auth", "member1").commit();
        // The restore returns true when saved values exist; once the preferences are cleared it
        // returns false.
        assertTrue(AppNavigator.restoreLoginCookies(app));
        // One saved value reaches different hosts under different names: the device value as
        // "uauth" on the API host, and the member value as "AUTH" on the e-coupon host and, per
        // the later check, on the API host too.
        assertEquals("device1", AppNavigator.getHttpUrlConnectionCookie(GsonProvider.apiUrl, "uauth").getValue());
        assertEquals("member1", AppNavigator.getHttpUrlConnectionCookie(GsonProvider.ecouponUrl, "AUTH").getValue());
        assertEquals("1.14.0", AppNavigator.getHttpUrlConnectionCookie(GsonProvider.webApiUrl, "appVer").getValue());
        // The WebView side gets the device value under the name "uAUTH", so the two stores do not
        // share cookie names.
        assertTrue(web.getCookie(GsonProvider.webUrl).contains("uAUTH=device1"));

        AppNavigator.setCookie("cart", "c9");
        AppNavigator.setWebViewCookie(GsonProvider.webUrl + "member", new HttpCookie("seen", "1"));
        assertTrue(web.getCookie(GsonProvider.webUrl).contains("cart=c9"));
        assertTrue(web.getCookie(GsonProvider.webUrl + "member").contains("seen=1"));
        // After the reset, the "cart" cookie is gone from both stores while the member's AUTH
        // cookie survives, as the next three checks show.
        AppNavigator.resetCookies(activity);
        assertNull(AppNavigator.getHttpUrlConnectionCookie(GsonProvider.apiUrl, "cart"));
        assertFalse(web.getCookie(GsonProvider.webUrl).contains("cart=c9"));
        assertEquals("member1", AppNavigator.getHttpUrlConnectionCookie(GsonProvider.apiUrl, "AUTH").getValue());

        CookiePreferences.getInstance(app).preferences.edit().clear().commit();
        assertFalse(AppNavigator.restoreLoginCookies(app));
    }

    @Test
    public void analyticsReachBothTrackers() {
        // Six calls produce only five hits per tracker, so trackScreen sends nothing itself; it
        // only sets the screen that sendScreenView then reports.
        AppNavigator.trackScreen("Home");
        AppNavigator.sendScreenView();
        AppNavigator.sendEvent("Cart", "Add", "101");
        AppNavigator.sendEventWithParams("Cart", "Remove", "102", Collections.singletonMap("&cd1", "845"));
        AppNavigator.sendScreenViewWithDimension("Shop 845");
        AppNavigator.sendTiming("Load", "home", "api", 120L);
        Tracker global = app.getTracker(TorlaNixApp.TrackerType.GLOBAL_TRACKER);
        // Every send goes to both the app tracker and the global tracker, so the same five-hit
        // sequence is checked on each.
        for (Tracker tracker : Arrays.asList(app.getTracker(TorlaNixApp.TrackerType.APP_TRACKER), global)) {
            List<Map<String, String>> hits = tracker.sentHits;
            assertEquals(5, hits.size());
            // Hit fields are keyed by Measurement Protocol parameter names: &t is the hit type,
            // &cd the screen, &ec/&ea/&el the event category, action and label, and
            // &utc/&utt/&utv/&utl the timing fields.
            assertEquals("screenview Home", hits.get(0).get("&t") + " " + hits.get(0).get("&cd"));
            assertEquals("event Cart Add 101", hits.get(1).get("&t") + " " + hits.get(1).get("&ec") + " " + hits.get(1).get("&ea") + " " + hits.get(1).get("&el"));
            // The extra parameter map from sendEventWithParams is merged into the hit, so &cd1
            // comes out as "845".
            assertEquals("Remove 845", hits.get(2).get("&ea") + " " + hits.get(2).get("&cd1"));
            assertEquals("Shop 845", hits.get(3).get("&cd"));
            assertEquals("timing Load 120 home api", hits.get(4).get("&t") + " " + hits.get(4).get("&utc") + " " + hits.get(4).get("&utt")
                    + " " + hits.get(4).get("&utv") + " " + hits.get(4).get("&utl"));
        }
        // Only the global tracker's hits carry an app name with the "All_" prefix in front of
        // app_name.
        assertEquals("All_" + app.getString(R.string.app_name), global.sentHits.get(0).get("&an"));
    }

    @Test
    public void titleAndPriceHelpers() {
        // setActionBarTitle takes either a string resource id or a plain string, and in both cases
        // installs a TextView as the bar's custom view.
        AppNavigator.setActionBarTitle(activity, R.string.notice);
        TextView title = (TextView) activity.getSupportActionBar().getCustomView();
        assertEquals(activity.getString(R.string.notice), text(title));
        // The display-option flags are compared as one combined value, so adding or removing any
        // flag breaks this check.
        assertEquals(19, activity.getSupportActionBar().getDisplayOptions());
        AppNavigator.setActionBarTitle(activity, "Summer sale");
        assertEquals("Summer sale", text(activity.getSupportActionBar().getCustomView()));

        // The amount is formatted with a grouping separator: 1280 becomes "1,280", placed after
        // the price label.
        SpannableString price = AppNavigator.createPriceSpannable(1280);
        assertEquals(app.getString(R.string.product_salepage_price) + "1,280", price.toString());
        AbsoluteSizeSpan size = price.getSpans(0, price.length(), AbsoluteSizeSpan.class)[0];
        // All three spans start at index 3, just after the label, so the size, colour and bold
        // style cover only the number and never the label.
        assertEquals(3, price.getSpanStart(size));
        assertEquals(20, size.getSize());
        assertEquals(app.getResources().getColor(R.color.font_color_price),
                price.getSpans(3, price.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(Typeface.BOLD, price.getSpans(3, price.length(), StyleSpan.class)[0].getStyle());
    }

    @Test
    public void homeSectionsBoundAndTaggedWithTheirTemplate() {
        View root = LayoutInflater.from(activity).inflate(R.layout.shop_homepage, null);
        ArrayList<LayoutTemplateData> banners = templates("[{\"PicHeight\":320,\"PicturePath_2\":{\"FullUrl\":\"http://img.shop.example/b1.jpg\"}},"
                + "{\"PicHeight\":160,\"PicturePath_2\":{\"FullUrl\":\"//img.shop.example/b2.jpg\"}}]");
        // The stub for the section key has to be shown before bindHomeSection runs, because
        // binding looks up views that exist only once the stub is inflated.
        AppNavigator.showHomeSpStub(root, "MobileHome_SpBanner");
        AppNavigator.bindHomeSection(root, "MobileHome_SpBanner", banners, listener);
        ViewGroup banner = (ViewGroup) root.findViewById(R.id.sp_banner);
        // Two banners fill children 0 and 1 of the container; child 2 has no data and is hidden.
        assertEquals(View.VISIBLE, banner.getChildAt(1).getVisibility());
        assertEquals(View.GONE, banner.getChildAt(2).getVisibility());
        // The second banner's height is a quarter of the screen width, rounded; for example, a 480
        // px screen gives 120.
        assertEquals(Math.round(AppUtils.getScreenWidth() / 4f), banner.getChildAt(1).getLayoutParams().height);
        banner.getChildAt(1).performClick();
        // Clicking child 1 hands the listener the second template item, which shows that each view
        // is tagged with its own data.
        assertSame(banners.get(1), clicked.get(0));

        // The picture URL starts with "//", a protocol-relative form; the section still binds with
        // it.
        ArrayList<LayoutTemplateData> products = templates("[{\"Title\":\"Linen shirt\",\"Price\":1690,\"PicturePath_2\":{\"FullUrl\":\"//img/101.jpg\"}}]");
        AppNavigator.showHomeSpStub(root, "MobileHome_SpThemeBPd");
        AppNavigator.bindHomeSection(root, "MobileHome_SpThemeBPd", products, listener);
        ViewGroup item = (ViewGroup) ((ViewGroup) root.findViewById(R.id.sp_theme_b).findViewById(R.id.sp_theme_template_pd_container)).getChildAt(0);
        TextView name = (TextView) item.findViewById(R.id.salepage_list_small_item_title);
        assertEquals("Linen shirt", text(name));
        // The price is rendered as "NT$" plus the grouped amount, so 1690 becomes "NT$1,690".
        assertEquals("NT$1,690", text(item.findViewById(R.id.salepage_list_small_item_price)));
        // The picture width is a third of the screen minus 5 dp, using integer division; for
        // example, 480 / 3 = 160, minus dpToPx(5).
        assertEquals(AppUtils.getScreenWidth() / 3 - AppUtils.dpToPx(5), item.findViewById(R.id.salepage_list_small_item_pic).getLayoutParams().width);
        item.findViewById(R.id.salepage_list_small_item_pic).performClick();
        assertSame(products.get(0), clicked.get(1));

        // DisplayDef picks the row colour: "HighLight" gets home_text_red, and "Normal" gets some
        // other colour.
        ArrayList<LayoutTemplateData> links = templates("[{\"Title\":\"New in\",\"DisplayDef\":\"HighLight\"},{\"Title\":\"Outlet\",\"DisplayDef\":\"Normal\"}]");
        AppNavigator.showHomeSpStub(root, "MobileHome_SpHotSpotEText");
        AppNavigator.bindHomeSection(root, "MobileHome_SpHotSpotEText", links, listener);
        ViewGroup texts = (ViewGroup) root.findViewById(R.id.sp_hotspot_e).findViewById(R.id.pm_hotspot_1_template_txt_container);
        TextView first = (TextView) texts.getChildAt(0).findViewById(R.id.sp_template_txt_title);
        TextView second = (TextView) texts.getChildAt(1).findViewById(R.id.sp_template_txt_title);
        assertEquals(app.getResources().getColor(R.color.home_text_red), first.getCurrentTextColor());
        assertFalse(second.getCurrentTextColor() == first.getCurrentTextColor());
        // Only two links are given, so the third text slot stays hidden.
        assertEquals(View.GONE, texts.getChildAt(2).getVisibility());
        second.performClick();
        assertSame(links.get(1), clicked.get(2));
    }
}
