/*
 * Exercises the shop home, promotion list, info-module detail and content list screens under
 * Robolectric. Each screen is opened by starting a ContentFragmentHolder from the Intent that
 * redirect builds out of a fragment class and the arguments of that fragment's newInstance, then
 * read back with the Screens helpers. Every test runs between AppHost.startServer and
 * AppHost.stopServer, so the titles, counts and ids asserted are what the screens load while that
 * server runs. After a tap, next() returns the Intent the tap started. Loads that finish later are
 * settled with AppHost.runUntilIdle before their views are checked.
 */
package app.shop;

import static com.torlanix.host.Screens.args;
import static com.torlanix.host.Screens.holder;
import static com.torlanix.host.Screens.next;
import static com.torlanix.host.Screens.redirect;
import static com.torlanix.host.Screens.shown;
import static com.torlanix.host.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.torlanix.ContentFragmentHolder;
import com.torlanix.MainActivity;
import com.torlanix.data.model.PromotionShort;
import com.torlanix.data.model.ShopIntroduction;
import com.torlanix.host.AppHost;
import com.torlanix.product.LargePicturePagerActivity;
import com.torlanix.product.ProductTabActivity;
import com.torlanix.shop.s000845.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShopHomeTest {

    /**
     * Each test gets its own server run, and tearDown stops it, so no test leaves the server
     * running for the next.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void shopHomeShowsLayoutRankingIntroductionAndOpensThem() throws Exception {
        // MainActivity (blocked by SidebarFragment) hands over the 1101 result; a bare one shows what refresh brings
        ShopIntroduction bare = new Gson().fromJson("{ShopIntroduceEntity_2:{CategoryId:11}}", ShopIntroduction.class);
        // newInstance serves only to build the argument Bundle; the holder started from the
        // redirect Intent creates the fragment itself from those arguments.
        ContentFragmentHolder h = holder(redirect(ShopHomeFragment.class, ShopHomeFragment.newInstance(bare).getArguments()));
        ShopHomeFragment home = (ShopHomeFragment) shown(h);
        View v = home.getView();
        // text looks the title up inside the sp_hotspot_a view, so the shared template id is
        // scoped to that one block.
        assertEquals("This week's best sellers", text(v.findViewById(R.id.sp_hotspot_a), R.id.sp_template_txt_title));
        ViewGroup ranking = (ViewGroup) v.findViewById(R.id.mall_homepage_salepage_list_container);
        // The container holds rows, each a ViewGroup of items, so 2 counts rows, and child 0 of
        // row 0 is the first ranked product.
        assertEquals(2, ranking.getChildCount());
        View first = ((ViewGroup) ranking.getChildAt(0)).getChildAt(0);
        assertEquals("Striped tee", text(first, R.id.salepage_list_small_item_title));
        first.performClick();
        Intent product = next();
        assertEquals(ProductTabActivity.class.getName(), product.getComponent().getClassName());
        // A default of 0 makes a missing extra fail here rather than pass by accident.
        assertEquals(102, product.getIntExtra("com.torlanix.product.extra.salePageId", 0));

        v.findViewById(R.id.shop_signboard_pic).performClick();
        ListFragment category = (ListFragment) shown(holder(next()));
        // 11 is the CategoryId of the bare introduction handed in above, so the signboard opens
        // the category from the passed data before any refresh.
        assertEquals(11, category.getArguments().getInt("com.torlanix.extra.categoryId"));
        assertEquals(2, category.getListAdapter().getCount());

        ViewGroup banner = (ViewGroup) v.findViewById(R.id.shop_homepage_banner_flipper);
        // The bare introduction has no banners, so the flipper starts empty.
        assertEquals(0, banner.getChildCount());
        home.onRefresh();
        // onRefresh reloads asynchronously; running until idle lets the reload add its five
        // banners before they are counted.
        AppHost.runUntilIdle();
        assertEquals(5, banner.getChildCount());
        banner.getChildAt(1).performClick();
        Intent promotion = next();
        assertEquals(ShopFragment.class.getName(), promotion.getStringExtra("com.torlanix.extra.targetName"));
        // A promotion banner opens ShopFragment through a holder Intent, and args reads
        // promotionId 8 out of that Intent's fragment arguments.
        assertEquals(8, args(promotion).getInt("promotionId"));
        banner.getChildAt(2).performClick();
        // Banner 2 replaces the fragment inside the same holder instead of starting an Intent, so
        // the pending transaction must run before shown(h) returns the e-coupon fragment.
        h.getSupportFragmentManager().executePendingTransactions();
        assertEquals(1, shown(h).getArguments().getInt("com.torlanix.extra.ecouponId"));
    }

    @Test
    public void promotionListShowsItsRowsAndOpensTheTappedPromotion() throws Exception {
        // The two rows differ in icon URL form, in having a ShopName and in whether their times
        // carry a time-of-day part.
        PromotionShort[] rows = new Gson().fromJson("[{Id:7,IconURL:'//i/7.png',Title:'Summer sale',StartTime:'2014-05-01',EndTime:'2014-05-31'},"
                + "{Id:8,IconURL:'http://i/8.png',ShopName:'Torlanix Select',Title:'Bag week',StartTime:'2014-06-01T00:00:00',EndTime:'2014-06-07T00:00:00'}]",
                PromotionShort[].class);
        ListFragment list = (ListFragment) shown(holder(redirect(PromotionListFragment.class,
                PromotionListFragment.newInstance(new ArrayList<PromotionShort>(Arrays.asList(rows))).getArguments())));
        // Asking the adapter directly builds row 1, the one with a shop name, without the list
        // having to lay it out.
        View row = list.getListAdapter().getView(1, null, list.getListView());
        assertEquals("Bag week", text(row, R.id.promote_activity_list_item_title));
        assertEquals("Torlanix Select", text(row, R.id.promote_activity_list_item_shopname));
        // The period joins start and end in slash form with a tilde and drops any time-of-day
        // part.
        assertEquals("2014/06/01 ~ 2014/06/07", text(row, R.id.promote_activity_list_item_period));
        list.getListView().performItemClick(row, 1, list.getListAdapter().getItemId(1));
        Intent promotion = next();
        assertEquals(ShopFragment.class.getName(), promotion.getStringExtra("com.torlanix.extra.targetName"));
        // The same promotion 8 is reached here as from the home banner, so both routes build the
        // same holder Intent.
        assertEquals(8, args(promotion).getInt("promotionId"));
    }

    /**
     * Opens an info-module detail of the given type and id in a new holder and returns the shown
     * fragment; the tests pass article, album and video.
     */
    static InfomoduleDetailFragment detail(String type, int id) throws Exception {
        return (InfomoduleDetailFragment) shown(holder(redirect(InfomoduleDetailFragment.class, InfomoduleDetailFragment.newInstance(type, id).getArguments())));
    }

    @Test
    public void articleShowsItsContentSharesAndOpensRelatedProducts() throws Exception {
        // Built straight from Robolectric with setup() rather than through detail, and the
        // fragment it shows reports the SMS share item as not handled.
        ContentFragmentHolder early = Robolectric.buildActivity(ContentFragmentHolder.class,
                redirect(InfomoduleDetailFragment.class, InfomoduleDetailFragment.newInstance("article", 1).getArguments())).setup().get();
        assertFalse(((InfomoduleDetailFragment) shown(early)).onContextItemSelected(new RoboMenuItem(R.id.share_sms)));
        InfomoduleDetailFragment f = detail("article", 1);
        View v = f.getView();
        assertEquals("Summer styling guide", text(v, R.id.infomodule_detail_title_tv));
        assertEquals("2014-05-12 updated", text(v, R.id.infomodule_detail_post_date_tv));
        assertEquals(View.VISIBLE, v.findViewById(R.id.infomodule_article_detail_main_pic_img).getVisibility());
        // The article body is handed to the WebView through loadDataWithBaseURL, so the shadow's
        // last call holds the raw HTML.
        assertEquals("<p>Linen and cotton keep you cool.</p>",
                shadowOf((WebView) v.findViewById(R.id.infomodule_detail_content_webview)).getLastLoadDataWithBaseURL().data);
        assertEquals(View.GONE, v.findViewById(R.id.infomodule_detail_download_or_open_app_btn).getVisibility());
        GridView products = (GridView) v.findViewById(R.id.infomodule_detail_inc_products);
        assertEquals(2, products.getAdapter().getCount());
        // A null view still reaches the item click listener; position 1 is the second related
        // product, sale page 102.
        products.performItemClick(null, 1, 1);
        assertEquals(102, next().getIntExtra("com.torlanix.product.extra.salePageId", 0));

        // Every share channel below carries this same text: app name, article title and the
        // article's share link.
        String shared = f.getString(R.string.app_name) + ": Summer styling guide http://tw.store.example/ref/845/article/1";
        f.onContextItemSelected(new RoboMenuItem(R.id.share_sms));
        assertEquals(shared, next().getStringExtra("sms_body"));
        f.onContextItemSelected(new RoboMenuItem(R.id.share_mail));
        // Mail goes through a chooser, so the mail Intent is the one nested as EXTRA_INTENT inside
        // the started Intent.
        Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(shared, mail.getStringExtra(Intent.EXTRA_TEXT));
        f.onContextItemSelected(new RoboMenuItem(R.id.share_line));
        assertEquals("line://msg/text/" + shared, next().getDataString());
        f.onContextItemSelected(new RoboMenuItem(R.id.share_fb));
        // The Facebook share passes only the link, as the u query parameter of the started URI.
        assertEquals("http://tw.store.example/ref/845/article/1", next().getData().getQueryParameter("u"));
    }

    @Test
    public void albumPagesOpenLargePicturesAndComeBackAtTheChosenPage() throws Exception {
        InfomoduleDetailFragment album = detail("album", 11);
        View v = album.getView();
        ViewPager pager = (ViewPager) v.findViewById(R.id.infomodule_detail_album_viewpager);
        // The index label is one-based: page 0 of three shows 1/3.
        assertEquals("1/3", text(v, R.id.infomodule_txt_index));
        assertEquals("<p>This month's looks.</p>", text(v, R.id.infomodule_detail_introduction_tv));
        pager.getChildAt(1).performClick();
        // The tap starts the large picture pager for a result, so the Intent is read from the
        // for-result record rather than through next().
        Intent large = shadowOf(album.getActivity()).getNextStartedActivityForResult().intent;
        ActivityController<LargePicturePagerActivity> c = Robolectric.buildActivity(LargePicturePagerActivity.class, large).setup();
        ViewPager pages = (ViewPager) ((ViewGroup) c.get().findViewById(android.R.id.content)).getChildAt(0);
        // The pager is the first child of the content view and opens at the tapped page, 1.
        assertEquals(1, pages.getCurrentItem());
        pages.setCurrentItem(2);
        c.get().finish();
        // Feeding the finished activity's result code and Intent back through receiveResult is
        // what moves the album pager; without it the album would stay on page 1.
        shadowOf(album.getActivity()).receiveResult(large, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
        assertEquals(2, pager.getCurrentItem());
        // Page 2 shows as 3/3, index plus one.
        assertEquals("3/3", text(v, R.id.infomodule_txt_index));
    }

    @Test
    public void videoThumbnailOpensThePlayer() throws Exception {
        View v = detail("video", 21).getView();
        // The play overlay marks the thumbnail as a video before the thumbnail is tapped.
        assertEquals(View.VISIBLE, v.findViewById(R.id.infomodule_detail_playimg).getVisibility());
        v.findViewById(R.id.infomodule_detail_child_frame_img).performClick();
        Intent player = next();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Tl0rLaNix01", player.getStringExtra("videoName"));
    }

    @Test
    public void outdatedItemSendsTheUserHome() throws Exception {
        detail("article", 3);
        // Article 3 is treated as no longer available, so loading it shows a toast instead of
        // content.
        assertEquals("This item is no longer available.", ShadowToast.getTextOfLatestToast());
        Intent home = next();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Comparing the whole flag value shows CLEAR_TOP is the only flag set on the home Intent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }

    @Test
    public void infoModuleListShowsItemsOfItsTypeAndOpensTheirDetail() throws Exception {
        ContentFragmentHolder h = holder(redirect(ContentListFactory.class,
                ContentListFactory.create(845, InfomoduleType.Article, true, "Articles").getArguments()));
        ListFragment list = (ListFragment) shown(h);
        assertEquals(2, list.getListAdapter().getCount());
        View row = list.getListAdapter().getView(1, null, list.getListView());
        assertEquals("Caring for leather", text(row, R.id.content_list_row_title));
        assertEquals("2014-04-28", text(row, R.id.content_list_row_date));
        // A row click replaces the list inside the same holder, so the transaction is executed and
        // the detail load run until idle before its title is read.
        list.getListView().performItemClick(row, 1, 1);
        h.getSupportFragmentManager().executePendingTransactions();
        AppHost.runUntilIdle();
        assertEquals("Caring for leather", text(shown(h).getView(), R.id.infomodule_detail_title_tv));
    }
}
