/*
 * Robolectric tests that open the app's product, search, ranking, cart, shop home and web screens
 * against the stub API server, and check what each screen shows and which activity its rows start.
 * setUp starts the server and then builds a ContentFragmentHolder showing SimpleContentFragment.
 * That holder is the Context passed to the AppNavigator calls, so the activity each call starts is
 * recorded and next() returns its intent for start or holder to build. Screen content is compared
 * as one string from texts(), which joins visible texts with "|". tearDown stops the server, so
 * every test gets a fresh one.
 */
package app.shop;

import static com.torlanix.host.Screens.holder;
import static com.torlanix.host.Screens.loaded;
import static com.torlanix.host.Screens.login;
import static com.torlanix.host.Screens.next;
import static com.torlanix.host.Screens.redirect;
import static com.torlanix.host.Screens.shown;
import static com.torlanix.host.Screens.start;
import static com.torlanix.host.Screens.texts;
import static com.torlanix.host.Screens.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.torlanix.ContentFragmentHolder;
import com.torlanix.data.model.SalePageData;
import com.torlanix.host.AppHost;
import com.torlanix.mallapp.MallShopHomePageActivity;
import com.torlanix.shop.s000845.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TargetScreensTest {

    /**
     * The expected start of the cart screen's texts after login: name, variant and price, each
     * followed by "|" as texts() joins them.
     */
    private static final String CART = "Striped tee|Navy / M|NT$390|";
    /**
     * Used as the Context for every AppNavigator call, so the activities those calls start land in
     * Robolectric's record that next() reads.
     */
    private ContentFragmentHolder host;

    @Before
    public void setUp() throws Exception {
        // The server has to be up before holder(...), because start runs until the screen's
        // requests are done and those requests go to this server.
        AppHost.startServer();
        host = holder(redirect(SimpleContentFragment.class, null));
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    /**
     * The content root leaves the decor out, so assertions see only what the activity placed in
     * its layout.
     */
    private static View content(Activity a) {
        return a.findViewById(android.R.id.content);
    }

    @Test
    public void productTabShowsSalePageFromServer() throws Exception {
        // The tab fetches its sale page from the stub server; the first two texts on screen are
        // its title and price.
        AppNavigator.openProductTab(host, 104, -1, CategoryType.Shop);
        Activity product = start(next()).get();
        assertTrue(texts(content(product)), texts(content(product)).startsWith("Leather backpack|NT$2,480|"));

        // Only Title and an empty ImageList are set; the texts starting with "Given page|" show
        // that the screen displays this passed-in data.
        SalePageData data = new SalePageData();
        data.Title = "Given page";
        data.ImageList = new ArrayList<SalePageData.Picture>();
        AppNavigator.openProductIntent(host, Intent.ACTION_VIEW, data);
        Activity given = start(next()).get();
        assertTrue(texts(content(given)).startsWith("Given page|"));
    }

    // SearchFragment and SalePageCategoryFragment's keyword list (401); a row opens its sale page.
    @Test
    public void keywordSearchListsMatchingSalePages() throws Exception {
        // Keyword "canvas" with the this-shop box checked; the button sends the search, and the
        // result screen replaces the content of the same holder.
        ContentFragmentHolder h = holder(redirect(SearchFragment.class, null));
        ((EditText) h.findViewById(R.id.screen_search_keyword)).setText("canvas");
        ((CheckBox) h.findViewById(R.id.screen_search_this_shop)).setChecked(true);
        h.findViewById(R.id.screen_search_button).performClick();
        // The search runs as a request through the request service, so the result fragment exists
        // only after the app runs until idle.
        AppHost.runUntilIdle();
        SalePageCategoryFragment list = (SalePageCategoryFragment) shown(h);
        assertEquals("Canvas tote bag|NT$880|Canvas sneakers|NT$1,280|", texts(list.getView()));
        // Row 1 is the second result ("Canvas sneakers"); the adapter builds it with no
        // convertView, and a click on its title starts the product tab.
        list.getListAdapter().getView(1, null, list.getListView()).findViewById(R.id.salepage_list_small_item_title).performClick();
        assertEquals("ProductTabActivity[-1 Shop 106]", NavigationTest.describe(next()));
    }

    @Test
    public void hotSaleRankingShowsTopSellers() throws Exception {
        // The ranking screen opens in a new holder; its grid is the shown fragment's view.
        AppNavigator.openHotSaleRanking(host, 845, "Top sellers", 4);
        ContentFragmentHolder h = holder(next());
        View grid = shown(h).getView();
        assertEquals("Striped tee|NT$390|Linen shirt|NT$690|Running shoes|NT$1,980|Canvas tote bag|NT$880|", texts(grid));
        // The passed title is not in the grid's texts; it appears only in the window's decor.
        assertTrue(texts(h.getWindow().getDecorView()).contains("Top sellers|"));
        ((ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) grid).getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(1).performClick();
        // The click above goes three ViewGroup levels into the grid and clicks the second child at
        // the bottom of that chain; the product tab it starts is the first listed entry's.
        assertEquals("ProductTabActivity[-1 Shop 101]", NavigationTest.describe(next()));
    }

    // ContentArgsFactory and LoginFragment: the site's login page until its AUTH cookie comes, then the real screen.
    @Test
    public void loginGateShowsLoginThenTheScreen() throws Exception {
        // With no stored auth value, the cart screen first shows the gate.
        login(false);
        AppNavigator.openShoppingCart(host, 845, "Torlanix Select");
        ContentFragmentHolder h = holder(next());
        Fragment gate = shown(h);
        assertTrue(gate instanceof ContentArgsFactory);
        // The gate puts its current child fragment in screen_login_gate_content; it starts with
        // LoginFragment.
        Fragment inner = gate.getChildFragmentManager().findFragmentById(R.id.screen_login_gate_content);
        assertTrue(inner instanceof LoginFragment);
        WebView page = web(inner.getView());
        String url = shadowOf(page).getLastLoadedUrl();
        // The login page URL carries the shop id that was passed to openShoppingCart.
        assertEquals("https://tw.mall.example/V2/Login/Index?shopId=845", url);

        // The test calls onPageFinished by hand to stand in for a page load. With no AUTH cookie
        // set yet, the gate keeps LoginFragment.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        AppHost.runUntilIdle();
        assertTrue(gate.getChildFragmentManager().findFragmentById(R.id.screen_login_gate_content) instanceof LoginFragment);
        // Once the AUTH cookie is set, the next onPageFinished copies its value into
        // CookiePreferences and swaps LoginFragment for MemberFragment, which shows the cart.
        CookieManager.getInstance().setCookie(url, "AUTH=token845");
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        AppHost.runUntilIdle();
        assertEquals("token845", CookiePreferences.getInstance(h).preferences.getString("com.torlanix.cookie.auth", null));
        Fragment cart = gate.getChildFragmentManager().findFragmentById(R.id.screen_login_gate_content);
        assertTrue(cart instanceof MemberFragment);
        assertTrue(texts(cart.getView()).startsWith(CART));
    }

    // MallShopHomePageActivity: the shop's category (1101) and its sale pages (300).
    @Test
    public void mallShopHomeListsShopCategory() throws Exception {
        // The screen is started directly, with the shop id as its only extra.
        Intent intent = new Intent(host, MallShopHomePageActivity.class).putExtra("com.torlanix.mallapp.extra.shopId", 845);
        Activity shop = start(intent).get();
        // android.R.id.list holds the shop category's sale pages; texts() reads its rows from the
        // adapter.
        assertTrue(texts(shop.findViewById(android.R.id.list)).startsWith("Linen shirt|NT$690|Striped tee|NT$390|"));
    }

    // Web screens load the page their callers name.
    @Test
    public void webScreensLoadTheirPages() throws Exception {
        // Each target here shows a WebView; page() and loaded() read the last URL that view was
        // told to load.
        String site = NavigationTest.SITE;
        AppNavigator.openWebPage(host, "http://news.example/a");
        assertEquals("http://news.example/a", page(next()));
        // A "Custom" template with empty and null fields opens the shop introduction page for shop
        // 845, with the query "t=1&".
        AppNavigator.openLayoutTemplateTarget(host, 845, NavigationTest.template("Custom", "", null, null));
        assertEquals(site + "/shop/introduce/845?t=1&", page(next()));
        // createRedirectIntent only builds the intent; page() starts it.
        assertEquals(site + "/coupon/list", page(AppNavigator.createRedirectIntent(host)));
        assertEquals(site + "/Member/Home", page(redirect(MemberHomeFragment.class, null)));
        // The embed URL is built from the videoName extra, with autoplay=1 added.
        Activity video = start(new Intent(host, VideoPlayerActivity.class).putExtra("videoName", "Tl0rLaNix01")).get();
        assertEquals("https://www.youtube.com/embed/Tl0rLaNix01?autoplay=1", loaded(content(video)));
    }

    /**
     * Builds the intent in a holder, then reads the URL of the first WebView under the shown
     * fragment's view.
     */
    private static String page(Intent intent) throws Exception {
        return loaded(shown(holder(intent)).getView());
    }
}
