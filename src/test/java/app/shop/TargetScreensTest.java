package app.shop;

import static app.shop.NavigationTest.holder;
import static app.shop.NavigationTest.login;
import static app.shop.NavigationTest.next;
import static app.shop.NavigationTest.redirect;
import static app.shop.NavigationTest.shown;
import static app.shop.NavigationTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.torlanix.ContentFragmentHolder;
import com.torlanix.data.model.NotifyMessage;
import com.torlanix.data.model.SalePageData;
import com.torlanix.host.AppHost;
import com.torlanix.mallapp.MallShopHomePageActivity;
import com.torlanix.product.LargePicturePagerActivity;
import com.torlanix.shop.s000845.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TargetScreensTest {

    private static final String CART = "Striped tee|Navy / M|NT$390|";
    private ContentFragmentHolder host;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        host = holder(redirect(SimpleContentFragment.class.getName(), null));
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    private static View content(Activity a) {
        return a.findViewById(android.R.id.content);
    }

    private static WebView web(View v) {
        while (!(v instanceof WebView)) {
            v = ((ViewGroup) v).getChildAt(0);
        }
        return (WebView) v;
    }

    @Test
    public void productTabShowsSalePageFromServer() throws Exception {
        AppNavigator.openProductTab(host, 104, -1, CategoryType.Shop);
        Activity product = Robolectric.buildActivity(com.torlanix.product.ProductTabActivity.class, next()).setup().get();
        AppHost.runUntilIdle();
        assertTrue(texts(content(product)), texts(content(product)).startsWith("Leather backpack|NT$2,480|"));

        SalePageData data = new SalePageData();
        data.Title = "Given page";
        data.ImageList = new ArrayList<SalePageData.Picture>();
        AppNavigator.openProductIntent(host, Intent.ACTION_VIEW, data);
        Activity given = Robolectric.buildActivity(SalePageActivity.class, next()).setup().get();
        assertTrue(texts(content(given)).startsWith("Given page|"));
    }

    // SearchFragment and SalePageCategoryFragment's keyword list (401); a row opens its sale page.
    @Test
    public void keywordSearchListsMatchingSalePages() throws Exception {
        ContentFragmentHolder h = holder(redirect(SearchFragment.class.getName(), null));
        ((EditText) h.findViewById(R.id.screen_search_keyword)).setText("canvas");
        ((CheckBox) h.findViewById(R.id.screen_search_this_shop)).setChecked(true);
        h.findViewById(R.id.screen_search_button).performClick();
        AppHost.runUntilIdle();
        SalePageCategoryFragment list = (SalePageCategoryFragment) shown(h);
        assertEquals("Canvas tote bag|NT$880|Canvas sneakers|NT$1,280|", texts(list.getView()));
        list.getListAdapter().getView(1, null, list.getListView()).findViewById(R.id.salepage_list_small_item_title).performClick();
        assertEquals("ProductTabActivity[-1 Shop 106]", NavigationTest.describe(next()));
    }

    @Test
    public void hotSaleRankingShowsTopSellers() throws Exception {
        AppNavigator.openHotSaleRanking(host, 845, "Top sellers", 4);
        ContentFragmentHolder h = holder(next());
        View grid = shown(h).getView();
        assertEquals("Striped tee|NT$390|Linen shirt|NT$690|Running shoes|NT$1,980|Canvas tote bag|NT$880|", texts(grid));
        assertTrue(texts(h.getWindow().getDecorView()).contains("Top sellers|"));
        ((ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) grid).getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(1).performClick();
        assertEquals("ProductTabActivity[-1 Shop 101]", NavigationTest.describe(next()));
    }

    // MemberFragment (cart, 906): available rows then sold out.
    @Test
    public void cartShowsServerCart() throws Exception {
        login(true);
        AppNavigator.openShoppingCart(host, 845, "Torlanix Select");
        ContentFragmentHolder h = holder(next());
        assertTrue(shown(h) instanceof MemberFragment);
        String rows = texts(shown(h).getView());
        assertTrue(rows, rows.startsWith(CART) && rows.contains("Running shoes|Size 27|"));
        assertTrue(rows.indexOf("Striped tee") < rows.indexOf("Running shoes"));
    }

    // ContentArgsFactory and LoginFragment: the site's login page until its AUTH cookie comes, then the real screen.
    @Test
    public void loginGateShowsLoginThenTheScreen() throws Exception {
        login(false);
        AppNavigator.openShoppingCart(host, 845, "Torlanix Select");
        ContentFragmentHolder h = holder(next());
        Fragment gate = shown(h);
        assertTrue(gate instanceof ContentArgsFactory);
        Fragment inner = gate.getChildFragmentManager().findFragmentById(R.id.screen_login_gate_content);
        assertTrue(inner instanceof LoginFragment);
        WebView page = web(inner.getView());
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("https://tw.mall.example/V2/Login/Index?shopId=845", url);

        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        AppHost.runUntilIdle();
        assertTrue(gate.getChildFragmentManager().findFragmentById(R.id.screen_login_gate_content) instanceof LoginFragment);
        CookieManager.getInstance().setCookie(url, "AUTH=token845");
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        AppHost.runUntilIdle();
        assertEquals("token845", CookiePreferences.getInstance(h).preferences.getString("com.torlanix.cookie.auth", null));
        Fragment cart = gate.getChildFragmentManager().findFragmentById(R.id.screen_login_gate_content);
        assertTrue(cart instanceof MemberFragment);
        assertTrue(texts(cart.getView()).startsWith(CART));
    }

    @Test
    public void largePicturesReturnTheLastPage() throws Exception {
        AppNavigator.openLargePicture(shown(host), 1, new ArrayList<String>(Arrays.asList("http://a", "http://b", "http://c")), 1, null);
        LargePicturePagerActivity pager = Robolectric.buildActivity(LargePicturePagerActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        ViewPager pages = (ViewPager) ((ViewGroup) ((ViewGroup) content(pager)).getChildAt(0)).getChildAt(0);
        assertEquals(1, pages.getCurrentItem());
        pages.setCurrentItem(2);
        pager.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());
        assertEquals(2, shadowOf(pager).getResultIntent().getIntExtra("resultExtraPageIndex", -1));
    }

    // O2oShopListFragment's header opens ShopMapFragment, which plots the stores the server listed.
    @Test
    public void shopMapPlotsListedStores() throws Exception {
        shadowOf((LocationManager) host.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled("gps", true);
        ContentFragmentHolder h = holder(redirect(O2oShopListFragment.class.getName(), O2oShopListFragment.newInstance(845).getArguments()));
        h.findViewById(R.id.o2o_store_list_header).performClick();
        AppHost.runUntilIdle();
        assertTrue(shown(h) instanceof ShopMapFragment);
        View map = ((ViewGroup) shown(h).getView()).getChildAt(0);
        final List<String> drawn = new ArrayList<String>();
        map.layout(0, 0, 480, 800);
        map.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        assertEquals(3, drawn.size());
        assertTrue(drawn.toString(), drawn.containsAll(Arrays.asList("Xinyi store", "Zhongshan store", "Taichung store")));
    }

    // MallShopHomePageActivity: the shop's category (1101) and its sale pages (300).
    @Test
    public void mallShopHomeListsShopCategory() throws Exception {
        Intent intent = new Intent(host, MallShopHomePageActivity.class).putExtra("com.torlanix.mallapp.extra.shopId", 845);
        Activity shop = Robolectric.buildActivity(MallShopHomePageActivity.class, intent).setup().get();
        AppHost.runUntilIdle();
        assertTrue(texts(shop.findViewById(android.R.id.list)).startsWith("Linen shirt|NT$690|Striped tee|NT$390|"));
    }

    @Test
    public void eCouponDetailShowsCouponFromServer() throws Exception {
        ContentFragmentHolder h = holder(redirect(ECouponDetailFragment.class.getName(), ECouponDetailFragment.newInstance(2, false).getArguments()));
        String shown = texts(shown(h).getView());
        assertTrue(shown, shown.startsWith("NT$50 for a friend: 50 off|Torlanix Select|"));
        assertEquals(View.VISIBLE, h.findViewById(R.id.ecoupon_ui_detail_invite).getVisibility());
    }

    // Web screens load the page their callers name.
    @Test
    public void webScreensLoadTheirPages() throws Exception {
        String site = NavigationTest.SITE;
        AppNavigator.openWebPage(host, "http://news.example/a");
        assertEquals("http://news.example/a", loaded(next()));
        AppNavigator.openLayoutTemplateTarget(host, 845, NavigationTest.template("Custom", "", null, null));
        assertEquals(site + "/shop/introduce/845?t=1&", loaded(next()));
        assertEquals(site + "/coupon/list", loaded(AppNavigator.createRedirectIntent(host)));
        assertEquals(site + "/Member/Home", loaded(redirect(MemberHomeFragment.class.getName(), null)));
        login(true);
        assertEquals(site + "/TradesOrder/Detail/9?shopId=845&code=ab", loaded(notify("TradesOrderDetail", "9,845,ab")));
        assertEquals(site + "/Invoice/Detail/1?shopId=845&code=c&date=d&number=n", loaded(notify("Invoice", "1,845,c,d,n")));
        Activity video = Robolectric.buildActivity(VideoPlayerActivity.class, new Intent().putExtra("videoName", "Tl0rLaNix01")).setup().get();
        assertEquals("https://www.youtube.com/embed/Tl0rLaNix01?autoplay=1", shadowOf(web(content(video))).getLastLoadedUrl());
    }

    private static String loaded(Intent intent) throws Exception {
        return shadowOf(web(shown(holder(intent)).getView())).getLastLoadedUrl();
    }

    private Intent notify(String type, String field) {
        NotifyMessage m = new NotifyMessage();
        m.TargetType = type;
        m.CustomField1 = field;
        return new Intent(host, ContentFragmentHolder.class).putExtra("com.torlanix.o2o.notify.message", m);
    }
}
