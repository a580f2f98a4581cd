/*
 * Checks AppNavigator's routing from templates, site URLs, deep links, notification messages and
 * the opener methods to screens. Every result, whether an Intent, a Fragment or a
 * FragmentPageInfo, is flattened by describe into a compact string such as a class name followed
 * by sorted argument values, so one table row holds one case. Screens.next() yields the next
 * started intent and holder() launches a ContentFragmentHolder from one, which is how opened
 * screens are followed. AppHost's server runs for each test, and setUp reads the ranking title
 * that shows up in hot-sale arguments.
 */
package app.shop;

import static com.torlanix.host.Screens.args;
import static com.torlanix.host.Screens.holder;
import static com.torlanix.host.Screens.loaded;
import static com.torlanix.host.Screens.login;
import static com.torlanix.host.Screens.next;
import static com.torlanix.host.Screens.redirect;
import static com.torlanix.host.Screens.shown;
import static com.torlanix.host.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlanix.ContentFragmentHolder;
import com.torlanix.MainActivity;
import com.torlanix.data.model.LayoutTemplateData;
import com.torlanix.data.model.NotifyMessage;
import com.torlanix.data.model.SalePageData;
import com.torlanix.host.AppHost;
import com.torlanix.shop.s000845.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Host of the site; resolveUrl maps only links on this host, and a link on another host gives
     * none.
     */
    static final String SITE = "http://tw.mall.example";
    private ContentFragmentHolder host;
    /**
     * Localised ranking title, which the hot-sale screens receive among their arguments.
     */
    private String rank;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        // The starting screen is a holder showing SimpleContentFragment, used as the context for
        // every navigation call.
        host = holder(redirect(SimpleContentFragment.class, null));
        rank = host.getString(R.string.ranking_mall_home_title);
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    /** A target as "Name[argument values by key]": "+" a page on the back stack, ">" the holder's target, "^" clear top. */
    static String describe(Object t) {
        if (t instanceof FragmentPageInfo) {
            // A page info reports its fragment, with "+" only when the page goes on the back
            // stack.
            return (((FragmentPageInfo) t).addToBackStack ? "+" : "") + describe(((FragmentPageInfo) t).fragment);
        }
        if (t instanceof Fragment) {
            return t.getClass().getSimpleName() + values(((Fragment) t).getArguments());
        }
        if (!(t instanceof Intent)) {
            return "none";
        }
        Intent i = (Intent) t;
        // An intent for the holder shows only the simple name of its target fragment class and
        // that fragment's arguments, read through Screens.args.
        if (i.getComponent().getClassName().equals(ContentFragmentHolder.class.getName())) {
            String name = i.getStringExtra("com.torlanix.extra.targetName");
            return ">" + name.substring(name.lastIndexOf('.') + 1) + values(args(i));
        }
        // Other intents must name a component; the class name is cut to its last segment, and the
        // clear-top flag adds "^", for example MainActivity^[].
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "")
                + ((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 ? "^" : "") + values(i.getExtras());
    }

    private static String values(Bundle b) {
        StringBuilder out = new StringBuilder("[");
        // Keys are sorted, so the output does not depend on bundle order; only values appear,
        // never key names, so "[11 Shop s c]" lists values in key order; a null bundle gives "[]".
        for (String key : b == null ? new TreeSet<String>() : new TreeSet<String>(b.keySet())) {
            Object v = b.get(key);
            // Null and false values are left out, so a boolean flag appears only when true, and a
            // nested bundle is printed in its own brackets.
            if (v != null && !Boolean.FALSE.equals(v)) {
                out.append(out.length() > 1 ? " " : "").append(v instanceof Bundle ? values((Bundle) v) : v);
            }
        }
        return out.append("]").toString();
    }

    /**
     * Builds a template whose TargetInfo_2 carries the type, id and property, with Link as the
     * optional URL.
     */
    static LayoutTemplateData template(String type, String id, String property, String link) {
        LayoutTemplateData t = new LayoutTemplateData();
        t.TargetInfo_2 = new LayoutTemplateData.TargetInfo();
        t.TargetInfo_2.TargetType = type;
        t.TargetInfo_2.TargetId = id;
        t.TargetInfo_2.TargetProperty = property;
        t.Link = link;
        return t;
    }

    // The holder opens the fragment that CONTENT_REDIRECT names, with its arguments.
    @Test
    public void holderOpensNamedFragmentWithItsArguments() throws Exception {
        // Opens promotion 7; next() takes the started holder intent and holder() launches it.
        AppNavigator.openPromotion(host, 7, true, false);
        Fragment f = shown(holder(next()));
        assertTrue(f instanceof ShopFragment);
        // texts joins every text in the view, each followed by "|", so this string covers the
        // title and three product tiles with their prices.
        assertEquals("Summer sale|Linen shirt|NT$690|Striped tee|NT$390|Canvas tote bag|NT$880|", texts(f.getView()));
        // the grid wraps each tile in a row cell
        ViewGroup cell = (ViewGroup) ((ViewGroup) f.getView().findViewById(R.id.screen_promotion_grid)).getChildAt(2);
        // A width above 0 shows the cell has been laid out, not only created.
        assertTrue(cell.getChildAt(0).getWidth() > 0);
    }

    // A home template opens its target in the holder on the back stack; back closes the holder.
    @Test
    public void layoutTemplateTargetOpensInHolder() throws Exception {
        AppNavigator.openLayoutTemplateTarget(host, 845, template("ShopSalePageCategory", "11", "o=c&m=s", null));
        Intent intent = next();
        // Template targets reach the holder through this action, which is how the holder knows to
        // put the page on its back stack.
        assertEquals("com.torlanix.LAYOUT_TEMPLATE_TARGET", intent.getAction());
        ContentFragmentHolder h = holder(intent);
        assertEquals("SalePageCategoryFragment[11 Shop s c]", describe(shown(h)));
        assertEquals("Linen shirt|NT$690|Striped tee|NT$390|", texts(shown(h).getView()));
        assertEquals(1, h.getSupportFragmentManager().getBackStackEntryCount());
        // The template page is the only back stack entry, so going back leaves the holder empty
        // and it finishes.
        h.onBackPressed();
        assertTrue(h.isFinishing());

        AppNavigator.openLayoutTemplateTarget(host, 845, template("SalePage", "103", null, null));
        h = holder(next());
        // A sale page target is an activity, so the holder starts ProductTabActivity and then
        // finishes itself.
        assertEquals("ProductTabActivity[-1 Shop 103]", describe(next()));
        assertTrue(h.isFinishing());
    }

    // Each template target type, id, property and link gives its screen.
    @Test
    public void templateTargets() {
        // Each row gives type, id, property, link and the expected description. A property with an
        // unknown value or an id that is not a number gives none. A Custom target with no link
        // falls back to the shop's introduce page, and a missing id for HotSaleWeekly becomes 0.
        String[][] cases = {
            {"SalePage", "101", null, null, "ProductTabActivity[-1 Shop 101]"},
            {"SalePageCategory", "11", "o=c&m=s", null, "+SalePageCategoryFragment[11 Mall s c]"},
            {"ShopSalePageCategory", "12", null, null, "+SalePageCategoryFragment[12 Shop]"},
            {"Shop", "845", null, null, "MainActivity^[]"},
            {"Custom", "", null, SITE + "/coupon/detail/31", "+LegacyCouponFragment[31]"},
            {"Custom", "", null, "http://news.example/a", "+WebPageFragment[http://news.example/a]"},
            {"Custom", "", null, null, "+IntroduceFragment[http://tw.mall.example/shop/introduce/845?t=1&]"},
            {"LocationList", "845", null, null, "+O2oShopListFragment[845]"},
            {"Coupon", "32", null, null, "+LegacyCouponFragment[32]"},
            {"Album", "11", null, null, "+InfomoduleDetailFragment[11 album]"},
            {"ECoupon", "2", null, null, "+ECouponDetailFragment[2]"},
            {"ECouponList", "", null, null, "+ECouponListFragment[0]"},
            {"Search", "", null, SITE + "/search?q=tee&shopid=845", "+SalePageCategoryFragment[-1 Shop tee c 845]"},
            {"Search", "", null, null, "none"},
            {"HotSaleWeekly", "845", null, null, "+HotSaleRankingFragment[20 weekly 845 " + rank + "]"},
            {"HotSaleWeekly", "", null, null, "+HotSaleRankingFragment[20 weekly 0 " + rank + "]"},
            {"HotSaleDaily", "", null, null, "none"},
            {"SalePage", "abc", null, null, "none"},
            {"SalePageCategory", "11", "o=x&m=s", null, "none"},
            {"Unknown", "1", null, null, "none"},
        };
        for (String[] c : cases) {
            // resolveTemplateTarget only returns the target and starts nothing, so describe sees
            // it directly; the whole row is the failure message.
            assertEquals(Arrays.toString(c), c[4], describe(AppNavigator.resolveTemplateTarget(host, 845, template(c[0], c[1], c[2], c[3]))));
        }
    }

    // Site URLs and /ref/845 deep links map to their targets; others to none.
    @Test
    public void deepLinkTable() {
        // Path matching ignores letter case and a trailing slash. A search term is lowercased, and
        // a search without shopid goes to Mall with shop 0. A /ref link must name shop 845
        // exactly, so 12 and 8450 give none. An id that is not a number, an unknown page or a URL
        // with a space also gives none.
        String[][] cases = {
            {"/salepage/index/101", "ProductTabActivity[-1 Shop 101]"},
            {"/SalePage/Index/102/", "ProductTabActivity[-1 Shop 102]"},
            {"/shop/home/845", "MainActivity^[]"},
            {"/home/salepagecategory/11", "+SalePageCategoryFragment[11 Mall s c]"},
            {"/shop/salepagecategory/12", "+SalePageCategoryFragment[12 Shop s c]"},
            {"/coupon/detail/31", "+LegacyCouponFragment[31]"},
            {"/coupon/list", ">CouponListFragment[]"},
            {"/article/detail/1", "+InfomoduleDetailFragment[1 article]"},
            {"/video/detail/21", "+InfomoduleDetailFragment[21 video]"},
            {"/album/detail/11", "+InfomoduleDetailFragment[11 album]"},
            {"/search?q=Tote&shopid=845", "+SalePageCategoryFragment[-1 Shop tote c 845]"},
            {"/search?q=bag", "+SalePageCategoryFragment[-1 Mall bag c 0]"},
            {"/ecoupon/list", "+ECouponListFragment[0]"},
            {"/ecoupon/myecoupon", "+ECouponListFragment[1]"},
            {"/ecoupon/detail/2", "+ECouponDetailFragment[2]"},
            {"/hotsaleranking/daily", "+HotSaleRankingFragment[20 daily 0 " + rank + "]"},
            {"/shop/hotsaleranking/845", "+HotSaleRankingFragment[20 weekly 845 " + rank + "]"},
            {"/shop/845/", "MainActivity^[]"},
            {"/shop/storelist/845", "+O2oShopListFragment[845]"},
            {"/", "MainActivity^[]"},
            {"/shop/articledetail/845/2", "+InfomoduleDetailFragment[2 article]"},
            {"/ref/845/salepage/103", "ProductTabActivity[-1 Shop 103]"},
            {"/ref/845/mallsalepagecategory/11", "+SalePageCategoryFragment[11 Mall s c]"},
            {"/ref/845/shopSalepagecategory/13", "+SalePageCategoryFragment[13 Shop s c]"},
            {"/ref/845/locationlist", "+O2oShopListFragment[845]"},
            {"/ref/845/couponlist", ">CouponListFragment[]"},
            {"/ref/845/coupon/32", "+LegacyCouponFragment[32]"},
            {"/ref/845/article/2", "+InfomoduleDetailFragment[2 article]"},
            {"/ref/845/video/21", "+InfomoduleDetailFragment[21 video]"},
            {"/ref/845/album/11", "+InfomoduleDetailFragment[11 album]"},
            {"/ref/845/ecoupon/3", "+ECouponDetailFragment[3]"},
            {"/ref/845/ecouponlist", "+ECouponListFragment[0]"},
            {"/ref/845/myecoupon", "+ECouponListFragment[1]"},
            {"/ref/845/hotsaledaily", "+HotSaleRankingFragment[20 daily 845 " + rank + "]"},
            {"/ref/845/hotsaleweekly", "+HotSaleRankingFragment[20 weekly 845 " + rank + "]"},
            {"/ref/845", "MainActivity^[]"},
            {"/ref/845/shophome/12", "none"},
            {"/ref/12/salepage/101", "none"},
            {"/ref/8450/salepage/101", "none"},
            {"/ecoupon/detail/abc", "none"},
            {"/cart/index", "none"},
            {"/a b", "none"},
        };
        for (String[] c : cases) {
            assertEquals(c[0], c[1], describe(AppNavigator.resolveUrl(host, SITE + c[0])));
        }
        assertEquals("none", describe(AppNavigator.resolveUrl(host, "http://other.example/salepage/index/101")));

        // Without the shop check, any /ref link with a numeric shop id is supported on any host
        // and with any letter case, even an unknown page or no page at all.
        String[] any = {"/REF/12/salepage/1", "http://x.example/ref/12/shophome/3", "/ref/12/"};
        for (String url : any) {
            assertTrue(url, AppNavigator.isDeepLinkSupported(url, false));
        }
        // With the check on, the link must name this shop, 845; a shop id that is not a number
        // fails either way.
        assertTrue(AppNavigator.isDeepLinkSupported(SITE + "/ref/845/myecoupon", true));
        String[] not = {"/ref/12/salepage/1", "/ref/abc/salepage/1", "/salepage/index/1", "/a b"};
        for (String url : not) {
            assertFalse(url, AppNavigator.isDeepLinkSupported(url, true));
        }
        assertFalse(AppNavigator.isDeepLinkSupported("/ref/abc/", false));
    }

    // Links in an info module page open in-app targets, other shops' deep links by ACTION_VIEW, other pages as web pages.
    @Test
    public void linksInWebPagesOpenTheirTargets() throws Exception {
        Bundle args = InfomoduleDetailFragment.newInstance("article", 1).getArguments();
        ContentFragmentHolder h = holder(redirect(InfomoduleDetailFragment.class, args));
        WebView web = (WebView) h.findViewById(R.id.infomodule_detail_content_webview);
        // Robolectric's shadow exposes the WebViewClient the fragment installed, so link clicks
        // can be fed to it directly.
        WebViewClient client = shadowOf(web).getWebViewClient();

        // Returning true means the app handles the link itself rather than loading it in the web
        // view.
        assertTrue(client.shouldOverrideUrlLoading(web, SITE + "/salepage/index/102"));
        assertEquals("ProductTabActivity[-1 Shop 102]", describe(next()));
        client.shouldOverrideUrlLoading(web, "https://tw.mall.example/ref/12/salepage/5");
        Intent view = next();
        // Another shop's deep link, even on https, leaves the app as a plain ACTION_VIEW intent
        // that carries the URL as its data.
        assertEquals(Intent.ACTION_VIEW + " https://tw.mall.example/ref/12/salepage/5", view.getAction() + " " + view.getData());
        client.shouldOverrideUrlLoading(web, "http://news.example/story");
        assertEquals(">WebPageFragment[http://news.example/story]", describe(next()));
        client.shouldOverrideUrlLoading(web, SITE + "/coupon/detail/31");
        AppHost.runUntilIdle();
        // A coupon link on the site replaces the page inside the same holder, after queued work
        // runs, rather than starting a new screen.
        assertEquals("LegacyCouponFragment[31]", describe(shown(h)));
        assertEquals(SITE + "/coupon/detail/31", loaded(shown(h).getView()));
    }

    // A notification message given to the holder opens its screen in place, off the back stack;
    // the shop home opens once the window has focus, and the holder, left empty, finishes.
    @Test
    public void notifyMessageOpensInHolder() throws Exception {
        NotifyMessage m = new NotifyMessage();
        m.TargetType = "ShopSalePageCategory";
        m.CustomField1 = "13";
        // The message travels as an intent extra; CustomField1 carries the target id.
        Intent intent = new Intent(host, ContentFragmentHolder.class).putExtra("com.torlanix.o2o.notify.message", m);
        ContentFragmentHolder h = holder(intent);
        assertEquals("SalePageCategoryFragment[13 Shop c]", describe(shown(h)));
        assertEquals(0, h.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(h.isFinishing());
        m.TargetType = "ShopHome";
        // Reuses the same intent with the changed message; the shop home is an activity, so the
        // holder starts MainActivity and finishes.
        h = holder(intent.putExtra("com.torlanix.o2o.notify.message", m));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(h.isFinishing());
    }

    // Each push target type opens its screen; login-gated ones go through the gate when logged out.
    @Test
    public void notifyTargets() {
        // Expected argument URL built from "9,845,ab", the comma-separated order id, shop id and
        // code; the invoice form below uses five fields.
        String detail = "[" + SITE + "/TradesOrder/Detail/9?shopId=845&code=ab]";
        String invoice = "[" + SITE + "/Invoice/Detail/1?shopId=845&code=c&date=d&number=n]";
        // A leading "+" marks a case run while logged in and is stripped before use. Logged out,
        // member screens open through ContentArgsFactory with their class name last. Logged in,
        // they open directly. An empty coupon id, an unknown type or a null type gives none.
        String[][] cases = {
            {"ShopSalePageCategory", "12", "SalePageCategoryFragment[12 Shop c]"},
            {"MallSalePageCategory", "11", "SalePageCategoryFragment[11 Mall c]"},
            {"NotificationCenter", null, "NotificationCenterFragment[]"},
            {"SalePage", "101", "ProductTabActivity[-1 Shop 101]"},
            {"QuestionList", null, "ContentArgsFactory[app.shop.QuestionListFragment]"},
            {"TradesOrderList", null, "ContentArgsFactory[app.shop.TradesOrderListFragment]"},
            {"MallHome", null, "none"},
            {"Custom", "xyz", "WebPageFragment[http://goo.gl/xyz]"},
            {"LocationList", null, "O2oShopListFragment[845]"},
            {"Coupon", "31", "LegacyCouponFragment[31]"},
            {"Coupon", "", "none"},
            {"CouponList", null, ">CouponListFragment[]"},
            {"Video", "21", "InfomoduleDetailFragment[21 video]"},
            {"TradesOrderDetail", "9,845,ab", "ContentArgsFactory[" + detail + " app.shop.TradesOrderDetailFragment]"},
            {"Invoice", "1,845,c,d,n", "ContentArgsFactory[" + invoice + " app.shop.InvoiceFragment]"},
            {"ECoupon", "2", "ECouponDetailFragment[2]"},
            {"MyECoupon", null, "ECouponListFragment[1]"},
            {"ECouponList", null, "ECouponListFragment[0]"},
            {"HotSaleWeekly", null, "HotSaleRankingFragment[20 weekly 845 " + rank + "]"},
            {"HotSaleDaily", null, "none"},
            {"Search", "tee", "SalePageCategoryFragment[-1 Shop tee c 845]"},
            {"Unknown", "1", "none"},
            {null, "1", "none"},
            {"+QuestionList", null, "QuestionListFragment[]"},
            {"+TradesOrderList", null, "TradesOrderListFragment[]"},
            {"+TradesOrderDetail", "9,845,ab", "TradesOrderDetailFragment" + detail},
            {"+Invoice", "1,845,c,d,n", "InvoiceFragment" + invoice},
        };
        for (String[] c : cases) {
            NotifyMessage m = new NotifyMessage();
            login(c[0] != null && c[0].startsWith("+"));
            m.TargetType = c[0] == null ? null : c[0].replace("+", "");
            m.CustomField1 = c[1];
            // openNotifyMessage fills page.fragment when the target is a fragment in the current
            // holder; otherwise it starts an intent that next() picks up.
            FragmentPageInfo page = new FragmentPageInfo(host);
            AppNavigator.openNotifyMessage(host, m, page);
            assertEquals(Arrays.toString(c), c[2], describe(page.fragment != null ? page.fragment : next()));
        }
    }

    // Each opener opens its screen with the arguments it passes; the login gate wraps member screens.
    @Test
    public void openersOpenTheirScreens() {
        // Runs logged out first, so member screens go through ContentArgsFactory, then logged in,
        // when they open directly.
        Bundle args = new Bundle();
        args.putString("k", "v");
        String cart = "[845 Torlanix Select]";
        login(false);
        AppNavigator.openPromotion(host, 8, true, false);
        assertEquals(">ShopFragment[8 true]", describe(next()));
        AppNavigator.openWebPage(host, "http://news.example/a");
        assertEquals(">WebPageFragment[http://news.example/a]", describe(next()));
        AppNavigator.openCategoryList(host, 12, ListMode.s);
        assertEquals(">SalePageCategoryFragment[12 Shop s c]", describe(next()));
        AppNavigator.openContentFragment(host, SearchFragment.class.getName(), args, true, 1);
        // The passed bundle shows nested as "[v]", and the boolean and number passed to
        // openContentFragment appear among the values.
        assertEquals(">ContentArgsFactory[true [v] app.shop.SearchFragment 1]", describe(next()));
        AppNavigator.openShoppingCart(host, 845, "Torlanix Select");
        // The cart's arguments are shop id 845 and the shop name, the same pair the logged-in case
        // shows directly.
        assertEquals(">ContentArgsFactory[" + cart + " app.shop.MemberFragment 0]", describe(next()));
        AppNavigator.openHotSaleRanking(host, 845, "Top", 20);
        assertEquals(">HotSaleRankingFragment[20 Weekly 845 Top]", describe(next()));
        AppNavigator.openAccountHome(host);
        assertEquals(">ContentArgsFactory[app.shop.MemberFragment 0]", describe(next()));
        AppNavigator.openAccountPage(host);
        assertEquals(">ContentArgsFactory[app.shop.LoginFragment 0]", describe(next()));
        AppNavigator.openProductTab(host, 101, 11, CategoryType.Mall);
        assertEquals("ProductTabActivity[11 Mall 101]", describe(next()));
        AppNavigator.openSimpleContent(host);
        assertEquals(">SimpleContentFragment[]", describe(next()));
        AppNavigator.openSecondaryContent(host);
        assertEquals(">SecondaryContentFragment[]", describe(next()));
        SalePageData data = new SalePageData();
        AppNavigator.openProductIntent(host, "com.torlanix.VIEW", data);
        Intent product = next();
        assertEquals(SalePageActivity.class.getName() + " com.torlanix.VIEW", product.getComponent().getClassName() + " " + product.getAction());
        // The product intent is expected to hold the very SalePageData object that was passed.
        assertTrue(data == product.getParcelableExtra("com.torlanix.product.extra.salePageData"));
        AppNavigator.openLargePicture(shown(host), 1, new ArrayList<String>(Arrays.asList("http://a", "http://b")), 1, null);
        ShadowActivity.IntentForResult picture = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("LargePicturePagerActivity[1 [http://a, http://b]]", describe(picture.intent));
        // A fragment's startActivityForResult keeps the fragment's own request code in the low 16
        // bits, so masking with 0xffff recovers 1.
        assertEquals(1, picture.requestCode & 0xffff);

        login(true);
        AppNavigator.openShoppingCart(host, 845, "Torlanix Select");
        assertEquals(">MemberFragment" + cart, describe(next()));
        AppNavigator.openAccountHome(host);
        assertEquals(">MemberFragment[]", describe(next()));
        AppNavigator.openAccountPage(host);
        assertEquals(">LoginFragment[]", describe(next()));
    }
}
