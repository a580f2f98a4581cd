/*
 * Turns site links, layout-template entries and push notifications into screens, and opens them.
 * It also builds DataDroid requests, keeps login cookies in the WebView and java.net cookie
 * stores, sends Analytics hits and binds home-page sections to views. resolveUrl and
 * resolveTemplateTarget return either an Intent or a fragment that wrapTarget wraps in a
 * FragmentPageInfo, and the caller decides how to show it. openNotifyMessage instead fills a
 * FragmentPageInfo owned by the caller and shows it at once through AppUtils.showPage. Many open
 * methods start ContentFragmentHolder with the CONTENT_REDIRECT action, a fragment class name and
 * an argument bundle, and choose a ContentArgsFactory route when CookiePreferences holds no auth
 * cookie value.
 */
package app.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.crashlytics.android.Crashlytics;
import com.foxykeep.datadroid.requestmanager.Request;
import com.google.android.gms.analytics.HitBuilders;
import com.torlanix.ContentFragmentHolder;
import com.torlanix.MainActivity;
import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.LayoutTemplateData;
import com.torlanix.data.model.LayoutTemplateDataShort;
import com.torlanix.data.model.NotifyMessage;
import com.torlanix.data.model.NotifyProfileInputData;
import com.torlanix.data.model.NotifyProfileReturnCode;
import com.torlanix.data.model.SalePageData;
import com.torlanix.data.model.ShoppingCartData;
import com.torlanix.data.model.apiparams.ShoppingCartUpdateQtyValue;
import com.torlanix.mallapp.MallShopHomePageActivity;
import com.torlanix.product.LargePicturePagerActivity;
import com.torlanix.product.ProductTabActivity;
import com.torlanix.shop.s000845.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.CookieHandler;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Navigation, tracking, cookie and request helpers.
 */
public class AppNavigator implements TaskContinuation {

    /**
     * Plain holder for a text, key, image Uri and description. Only the four-argument constructor
     * fills it; the no-argument constructor leaves all four null.
     */
    public static class LinkTarget {
        private String text;
        private String key;
        private Uri imageUri;
        private String description;

        public LinkTarget(String text, String key, Uri imageUri, String desc) {
            this.text = text;
            this.key = key;
            this.imageUri = imageUri;
            this.description = desc;
        }

        public LinkTarget() {
        }
    }

    private Uri pageUri;
    private List<LinkTarget> targets;
    private Uri fallbackUri;

    public AppNavigator() {
    }

    /**
     * The raw ArrayList is stored into the List<LinkTarget> field without a check, so its element
     * type is not verified here.
     */
    public AppNavigator(Uri pageUri, ArrayList targets, Uri fallbackUri) {
        this.pageUri = pageUri;
        this.targets = targets;
        this.fallbackUri = fallbackUri;
    }

    /**
     * Gson reads json into the list type described by HomeLayoutListType, and the result is stored
     * under the all-home-layout-list extra. putParcelableArrayList needs the elements to be
     * Parcelable. A null json makes Gson return null, so the bundle then carries a null list.
     * Malformed JSON throws from Gson before any bundle is made.
     */
    public static Bundle createHomeLayoutBundle(String json) {
        Type type = new HomeLayoutListType().getType();
        ArrayList list = (ArrayList) GsonProvider.gson.fromJson(json, type);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("com.torlanix.extra.allHomeLayoutList", list);
        return bundle;
    }

    /**
     * Resolves the string resource, then installs a centred, wrap-content title from
     * createTitleView as the action bar's custom view and applies display-options mask 19. The
     * String overload does the same, so the two give identical bars.
     */
    public static void setActionBarTitle(SherlockFragmentActivity activity, int titleRes) {
        String title = activity.getString(titleRes);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setCustomView(createTitleView(activity, title),
                new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        actionBar.setDisplayOptions(19);
    }

    /**
     * Same steps as the resource overload, for a title that is already a string; keep both
     * overloads in step so that titles look alike.
     */
    public static void setActionBarTitle(SherlockFragmentActivity activity, String title) {
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setCustomView(createTitleView(activity, title),
                new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        actionBar.setDisplayOptions(19);
    }

    /**
     * The title stays on one line and is cut with an ellipsis at its end. The activity is the
     * context for both the view and the MyTitleText appearance.
     */
    public static TextView createTitleView(Activity activity, String title) {
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextAppearance(activity, R.style.MyTitleText);
        return titleView;
    }

    /**
     * ContentFragmentHolder receives the CONTENT_REDIRECT action, builds the class named under
     * targetName (ShopFragment here) and gives it the bundle stored under targetArguments. The
     * promotion id and the two flags go into that bundle under plain keys.
     */
    public static void openPromotion(Context ctx, int promotionId, boolean showShopCategory, boolean showShopHomeButton) {
        Intent intent = new Intent(ctx, ContentFragmentHolder.class);
        intent.setAction("com.torlanix.CONTENT_REDIRECT");
        intent.putExtra("com.torlanix.extra.targetName", ShopFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putInt("promotionId", promotionId);
        bundle.putBoolean("showShopCategory", showShopCategory);
        bundle.putBoolean("showShopHomeButton", showShopHomeButton);
        intent.putExtra("com.torlanix.extra.targetArguments", bundle);

        ctx.startActivity(intent);
    }


    /**
     * Same holder route as openPromotion, but for WebPageFragment; the url goes into the bundle
     * unchanged.
     */
    public static void openWebPage(FragmentActivity ctx, String url) {
        Intent intent = new Intent(ctx, ContentFragmentHolder.class);
        intent.setAction("com.torlanix.CONTENT_REDIRECT");
        intent.putExtra("com.torlanix.extra.targetName", WebPageFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("com.torlanix.extra.url", url);
        intent.putExtra("com.torlanix.extra.targetArguments", bundle);

        ctx.startActivity(intent);
    }

    /**
     * Maps a URL to an Intent, a FragmentPageInfo or null. The whole URL is lowercased first, so
     * path tests ignore case and query values such as the search word arrive in lowercase. A first
     * if-chain handles plain site paths, and a second block handles /ref/845/ deep links. Ids are
     * taken by cutting a fixed-length prefix and deleting every slash, so a non-numeric id throws
     * NumberFormatException, and the outer catch rethrows it unchanged.
     */
    @SuppressWarnings("rawtypes")
    public static Object resolveUrl(FragmentActivity ctx, String urlIn) {
        try {
            String lowerCaseUrl = urlIn;

            // A null urlIn stays null here. URI.create(null) then throws NullPointerException,
            // which the inner catch does not take, so it leaves through the outer rethrow.
            if (urlIn != null) {
                lowerCaseUrl = urlIn.toLowerCase();
            }


            URI u;
            // URI.create reports a syntax error as IllegalArgumentException, so a malformed URL,
            // for example one containing a space, returns null instead of throwing.
            try {
                u = URI.create(lowerCaseUrl);
            } catch (IllegalArgumentException e) {
                return null;
            }


            // An opaque URI has no path and returns null. A URL with a host goes on only when the
            // host contains the mall host string somewhere. A relative URL has no host, so it
            // skips that test.
            if (u == null || u.getPath() == null) {
                return null;
            } else if (u.getHost() != null) {
                if (u.getHost().indexOf("tw.mall.example") < 0) {
                    return null;
                }
            }


            Object target = null;
            Bundle bundle;
            String urlPath = u.getPath();

            // "/salepage/index/" is 16 characters long, so "/salepage/index/123/" gives "123/",
            // and after the slashes are deleted it gives 123. The product screen receives
            // categoryId -1 and the Shop type, the same extras that openProductTab writes.
            if (urlPath.startsWith("/salepage/index/")) {
                String pageId = urlPath.substring(16);
                pageId = "" + pageId;
                pageId = pageId.replaceAll("/", "");
                int salePageId = Integer.parseInt(pageId);
                bundle = new Bundle();
                bundle.putInt("com.torlanix.product.extra.salePageId", salePageId);
                bundle.putInt("com.torlanix.product.extra.categoryId", -1);
                bundle.putSerializable("com.torlanix.product.extra.categoryType",
                        CategoryType.Shop);
                Intent newIntent = new Intent(ctx, ProductTabActivity.class);
                target = newIntent;
                newIntent.putExtras(bundle);
            } else if (urlPath.startsWith("/shop/home/")) {
                // "/shop/home/" has 11 characters. When isMallHomeShop(845) is true, the id opens
                // MallShopHomePageActivity. Otherwise the id is ignored and MainActivity is
                // brought back with CLEAR_TOP.
                if (AppUtils.isMallHomeShop(845)) {
                    String shopId = urlPath.substring(11);
                    shopId = "" + shopId;
                    shopId = shopId.replaceAll("/", "");

                    Intent newIntent = new Intent(ctx, MallShopHomePageActivity.class);
                    target = newIntent;
                    newIntent.putExtra("com.torlanix.mallapp.extra.shopId", Integer.parseInt(shopId));
                } else {
                    Intent newIntent = new Intent(ctx, MainActivity.class);
                    target = newIntent;
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }

            } else if (urlPath.startsWith("/home/salepagecategory/")) {
                // "/home/salepagecategory/" and "/shop/salepagecategory/" are both 23 characters,
                // so the same cut serves both branches. Only the category type differs: Mall here
                // and Shop in the next branch. Both pass ListMode.s and OrderByType.c with a null
                // first argument.
                String catId = urlPath.substring(23);
                catId = "" + catId;
                catId = catId.replaceAll("/", "");

                target = SalePageCategoryFragment.newInstance(
                        null,
                        Integer.parseInt(catId),
                        CategoryType.Mall,
                        ListMode.s,
                        OrderByType.c,
                        false);
            } else if (urlPath.startsWith("/shop/salepagecategory/")) {
                String catId = urlPath.substring(23);
                catId = "" + catId;
                catId = catId.replaceAll("/", "");

                target = SalePageCategoryFragment.newInstance(
                        null,
                        Integer.parseInt(catId),
                        CategoryType.Shop,
                        ListMode.s,
                        OrderByType.c,
                        false);
            } else if (urlPath.startsWith("/coupon/detail/")) {
                // "/coupon/detail/" has 15 characters. The fragment depends on
                // isMallHomeShop(845): LegacyCouponFragment when it is false, CouponUseFragment
                // when it is true. The deep-link, template and notification paths make the same
                // choice and should be kept in step.
                String couponId = urlPath.substring(15);
                couponId = "" + couponId;
                couponId = couponId.replaceAll("/", "");
                int couponIdInt = Integer.parseInt(couponId);

                if (!AppUtils.isMallHomeShop(845)) {
                    target = LegacyCouponFragment.newInstance(couponIdInt);
                } else {
                    target = CouponUseFragment.newInstance(couponIdInt);
                }
            } else if (urlPath.startsWith("/coupon/list")) {
                // startsWith also accepts longer paths such as "/coupon/listing". Every form goes
                // to the coupon list intent from createRedirectIntent.
                target = createRedirectIntent(ctx);
            } else if (urlPath.startsWith("/article/detail/")) {
                // The prefix lengths are 16 for "/article/detail/" and 14 for "/video/detail/" and
                // "/album/detail/". The same detail fragment is used for all three, told apart by
                // the kind string.
                String articleId = urlPath.substring(16);
                articleId = "" + articleId;
                articleId = articleId.replaceAll("/", "");
                target = InfomoduleDetailFragment.newInstance("article", Integer.parseInt(articleId));
            } else if (urlPath.startsWith("/video/detail/")) {
                String videoId = urlPath.substring(14);
                videoId = "" + videoId;
                videoId = videoId.replaceAll("/", "");
                target = InfomoduleDetailFragment.newInstance("video", Integer.parseInt(videoId));
            } else if (urlPath.startsWith("/album/detail/")) {
                String albumId = urlPath.substring(14);
                albumId = "" + albumId;
                albumId = albumId.replaceAll("/", "");
                target = InfomoduleDetailFragment.newInstance("album", Integer.parseInt(albumId));
            } else if (urlPath.startsWith("/search")) {
                // The lowercased URL is parsed again with Uri to read the query. A missing, empty
                // or literal "null" shopid means a mall-wide search with shop 0, and so does a
                // shop that isMallHomeShop accepts. Any other id searches that shop:
                // "/search?q=tea&shopid=12" gives Shop and 12. A non-numeric shopid throws from
                // Integer.valueOf.
                Uri uriUrl = Uri.parse(lowerCaseUrl);
                String queryWord = uriUrl.getQueryParameter("q");
                String shopIdStr = uriUrl.getQueryParameter("shopid");
                CategoryType categoryType = CategoryType.Mall;
                int shopId = 0;

                if (shopIdStr == null || shopIdStr.isEmpty() || shopIdStr.equals("null")) {
                    categoryType = CategoryType.Mall;
                } else if (AppUtils.isMallHomeShop(Integer.valueOf(shopIdStr))) {
                    categoryType = CategoryType.Mall;
                } else {
                    categoryType = CategoryType.Shop;
                    shopId = Integer.valueOf(shopIdStr);
                }

                target = SalePageCategoryFragment.newInstance(queryWord, categoryType, shopId);
            } else if (urlPath.startsWith("/ecoupon/list")) {
                // List mode 0 is used here, and mode 1 is used for "/ecoupon/myecoupon" below; the
                // deep-link and notification paths use the same pair.
                target = ECouponListFragment.newInstance(0, false);
            } else if (urlPath.startsWith("/ecoupon/detail/")) {
                String couponId = urlPath.substring(16);
                couponId = "" + couponId;
                couponId = couponId.replaceAll("/", "");
                // This is the only branch that absorbs a bad id. target stays null, so resolveUrl
                // returns null instead of throwing.
                try {
                    target = ECouponDetailFragment.newInstance(Integer.parseInt(couponId), false);
                } catch (NumberFormatException e) {
                    // invalid id: no target
                }
            } else if (urlPath.startsWith("/ecoupon/myecoupon")) {
                target = ECouponListFragment.newInstance(1, false);
            } else if (urlPath.startsWith("/hotsaleranking/")) {
                // "/hotsaleranking/" has 16 characters. The word that remains must be the exact
                // lowercase name of a Period constant, or valueOf throws IllegalArgumentException,
                // which is rethrown. "daily" gives ranking 0, and any other constant gives ranking
                // 1.
                String type = urlPath.substring(16);
                type = "" + type;
                type = type.replaceAll("/", "");

                HotSaleRankingFactory.Period period = HotSaleRankingFactory.Period.valueOf(type);
                if (period.equals(HotSaleRankingFactory.Period.daily)) {
                    target = HotSaleRankingFactory.create(0, false);
                } else {
                    target = HotSaleRankingFactory.create(1, false);
                }
            } else if (urlPath.startsWith("/shop/hotsaleranking/")) {
                // "/shop/hotsaleranking/" has 21 characters. The branch builds a weekly ranking of
                // the parsed shop limited to 20 items. Its title resource depends on
                // isMallHomeShop(845).
                String shopId = urlPath.substring(21);
                shopId = "" + shopId;
                shopId = shopId.replaceAll("/", "");

                Bundle hotSaleRankingArgs = new Bundle();
                hotSaleRankingArgs.putString("com.torlanix.hotsaleranking.period", HotSaleRankingFactory.Period.weekly.toString());
                hotSaleRankingArgs.putInt("com.torlanix.hotsaleranking.shopid", Integer.parseInt(shopId));
                hotSaleRankingArgs.putInt("com.torlanix.hotsaleranking.count", 20);

                if (AppUtils.isMallHomeShop(845)) {
                    hotSaleRankingArgs.putString("com.torlanix.shop.title", ctx.getString(R.string.ranking_shop_home_title));
                } else {
                    hotSaleRankingArgs.putString("com.torlanix.shop.title", ctx.getString(R.string.ranking_mall_home_title));
                }
                target = HotSaleRankingFragment.newInstance(hotSaleRankingArgs);
            } else if (urlPath.matches("/shop/\\d+/{0,1}")) {
                String shopId = urlPath.substring(6);
                shopId = "" + shopId;
                shopId = shopId.replaceAll("/", "");

                if (AppUtils.isMallHomeShop(845)) {
                    try {
                        Intent newIntent = new Intent(ctx, MallShopHomePageActivity.class);
                        target = newIntent;
                        newIntent.putExtra("com.torlanix.mallapp.extra.shopId", Integer.parseInt(shopId));
                    } catch (NumberFormatException e) {
                        // invalid id: the intent stays without a shop id
                    }

                } else {
                    Intent newIntent = new Intent(ctx, MainActivity.class);
                    target = newIntent;
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }

            } else if (urlPath.startsWith("/shop/storelist/")) {
                // "/shop/storelist/" has 16 characters; the id that follows becomes the shop whose
                // store list is shown.
                String shopId = urlPath.substring(16);
                shopId = "" + shopId;
                shopId = shopId.replaceAll("/", "");

                target = O2oShopListFragment.newInstance(Integer.parseInt(shopId));
            } else if (urlPath.matches("/{0,1}")) {
                Intent newIntent = new Intent(ctx, MainActivity.class);
                target = newIntent;
                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if (urlPath.matches("/shop/articledetail/\\d+/\\d+/{0,1}")) {
                Pattern pattern = Pattern.compile("(\\d+)/(\\d+)/{0,1}");
                Matcher m = pattern.matcher(urlPath);

                while (m.find()) {
                    target = InfomoduleDetailFragment.newInstance("article", Integer.valueOf(m.group(2)));
                }

            } else if (urlPath.matches("/shop/videodetail/\\d+/\\d+/{0,1}")) {
                Pattern pattern = Pattern.compile("(\\d+)/(\\d+)/{0,1}");
                Matcher m = pattern.matcher(urlPath);

                while (m.find()) {
                    target = InfomoduleDetailFragment.newInstance("video", Integer.valueOf(m.group(2)));
                }

            } else if (urlPath.matches("/shop/albumdetail/\\d+/\\d+/{0,1}")) {
                Pattern pattern = Pattern.compile("(\\d+)/(\\d+)/{0,1}");
                Matcher m = pattern.matcher(urlPath);

                while (m.find()) {
                    target = InfomoduleDetailFragment.newInstance("album", Integer.valueOf(m.group(2)));
                }
            }

            // Deep links of the form /ref/{shopId}/...
            if (isDeepLinkSupported(lowerCaseUrl, true)) {

                // Product
                if (urlPath.startsWith("/ref/845/salepage/")) {
                    // This block runs after the first chain, and a match here overwrites target.
                    // None of the first chain's paths begins with "/ref/", so only one block sets
                    // it. "/ref/845/salepage/" is 18 characters, and the extras match the plain
                    // sale-page branch.
                    String pageId = urlPath.substring(18);
                    pageId = "" + pageId;
                    pageId = pageId.replaceAll("/", "");
                    int salePageId = Integer.parseInt(pageId);
                    bundle = new Bundle();
                    bundle.putInt("com.torlanix.product.extra.salePageId", salePageId);
                    bundle.putInt("com.torlanix.product.extra.categoryId", -1);
                    bundle.putSerializable("com.torlanix.product.extra.categoryType", CategoryType.Shop);
                    Intent newIntent = new Intent(ctx, ProductTabActivity.class);
                    target = newIntent;
                    newIntent.putExtras(bundle);
                }
                // Mall category
                else if (urlPath.startsWith("/ref/845/mallsalepagecategory/")) {
                    // "/ref/845/" is 9 characters and "mallsalepagecategory/" is 21, so the cut is
                    // at 30. The shop-category prefix has the same length.
                    String catId = urlPath.substring(30);
                    catId = "" + catId;
                    catId = catId.replaceAll("/", "");

                    target = SalePageCategoryFragment.newInstance(
                            null,
                            Integer.parseInt(catId),
                            CategoryType.Mall,
                            ListMode.s,
                            OrderByType.c,
                            false);
                }
                // Shop category
                else if (urlPath.startsWith("/ref/845/shopsalepagecategory/")) {
                    String catId = urlPath.substring(30);
                    catId = "" + catId;
                    catId = catId.replaceAll("/", "");

                    target = SalePageCategoryFragment.newInstance(
                            null,
                            Integer.parseInt(catId),
                            CategoryType.Shop,
                            ListMode.s,
                            OrderByType.c,
                            false);
                }
                // Store list
                else if (urlPath.startsWith("/ref/845/locationlist")) {
                    // The store list and the coupon list take no id. Any path starting with the
                    // prefix opens the list, the store list for shop 845.
                    target = O2oShopListFragment.newInstance(845);
                }
                // Coupon list
                else if (urlPath.startsWith("/ref/845/couponlist")) {
                    target = createRedirectIntent(ctx);
                }
                // Coupon
                else if (urlPath.startsWith("/ref/845/coupon/")) {
                    // "/ref/845/coupon/" has 16 characters. The legacy-or-use coupon choice is the
                    // same as in the plain "/coupon/detail/" branch.
                    String couponId = urlPath.substring(16);
                    couponId = "" + couponId;
                    couponId = couponId.replaceAll("/", "");
                    int couponIdInt = Integer.parseInt(couponId);

                    if (!AppUtils.isMallHomeShop(845)) {
                        target = LegacyCouponFragment.newInstance(couponIdInt);
                    } else {
                        target = CouponUseFragment.newInstance(couponIdInt);
                    }
                }
                // Article
                else if (urlPath.startsWith("/ref/845/article/")) {
                    // The cuts are 17 for "/ref/845/article/" and 15 for "/ref/845/video/" and
                    // "/ref/845/album/".
                    String articleId = urlPath.substring(17);
                    articleId = "" + articleId;
                    articleId = articleId.replaceAll("/", "");
                    target = InfomoduleDetailFragment.newInstance("article", Integer.parseInt(articleId));
                }
                // Video
                else if (urlPath.startsWith("/ref/845/video/")) {
                    String videoId = urlPath.substring(15);
                    videoId = "" + videoId;
                    videoId = videoId.replaceAll("/", "");
                    target = InfomoduleDetailFragment.newInstance("video", Integer.parseInt(videoId));
                }
                // Album
                else if (urlPath.startsWith("/ref/845/album/")) {
                    String albumId = urlPath.substring(15);
                    albumId = "" + albumId;
                    albumId = albumId.replaceAll("/", "");
                    target = InfomoduleDetailFragment.newInstance("album", Integer.parseInt(albumId));
                }
                // E Coupon
                else if (urlPath.startsWith("/ref/845/ecoupon/")) {
                    // "/ref/845/ecoupon/" has 17 characters. There is no NumberFormatException
                    // catch here, unlike "/ecoupon/detail/", so a bad id throws out of resolveUrl.
                    String couponId = urlPath.substring(17);
                    couponId = "" + couponId;
                    couponId = couponId.replaceAll("/", "");
                    target = ECouponDetailFragment.newInstance(Integer.parseInt(couponId), false);
                }
                // E Coupon List( Available )
                else if (urlPath.startsWith("/ref/845/ecouponlist")) {
                    target = ECouponListFragment.newInstance(0, false);
                }
                // My E Coupon
                else if (urlPath.startsWith("/ref/845/myecoupon")) {
                    target = ECouponListFragment.newInstance(1, false);
                }
                // Hot Sale Daily
                else if (urlPath.startsWith("/ref/845/hotsaledaily")) {

                    // For a mall-home build the factory daily ranking is used. Otherwise a daily
                    // ranking bundle is built for shop 845, limited to 20 items. The weekly branch
                    // below follows the same pattern with the weekly period.
                    if (AppUtils.isMallHomeShop(845)) {
                        target = HotSaleRankingFactory.create(0, false);
                    } else {
                        Bundle hotSaleRankingArgs = new Bundle();
                        hotSaleRankingArgs.putString("com.torlanix.hotsaleranking.period", HotSaleRankingFactory.Period.daily.toString());
                        hotSaleRankingArgs.putInt("com.torlanix.hotsaleranking.shopid", 845);
                        hotSaleRankingArgs.putInt("com.torlanix.hotsaleranking.count", 20);

                        if (AppUtils.isMallHomeShop(845)) {
                            hotSaleRankingArgs.putString("com.torlanix.shop.title", ctx.getString(R.string.ranking_shop_home_title));
                        } else {
                            hotSaleRankingArgs.putString("com.torlanix.shop.title", ctx.getString(R.string.ranking_mall_home_title));
                        }


                        target = HotSaleRankingFragment.newInstance(hotSaleRankingArgs);
                    }
                }
                // Hot Sale Weekly
                else if (urlPath.startsWith("/ref/845/hotsaleweekly")) {

                    if (AppUtils.isMallHomeShop(845)) {
                        target = HotSaleRankingFactory.create(1, false);
                    } else {
                        Bundle hotSaleRankingArgs = new Bundle();
                        hotSaleRankingArgs.putString("com.torlanix.hotsaleranking.period", HotSaleRankingFactory.Period.weekly.toString());
                        hotSaleRankingArgs.putInt("com.torlanix.hotsaleranking.shopid", 845);
                        hotSaleRankingArgs.putInt("com.torlanix.hotsaleranking.count", 20);

                        if (AppUtils.isMallHomeShop(845)) {
                            hotSaleRankingArgs.putString("com.torlanix.shop.title", ctx.getString(R.string.ranking_shop_home_title));
                        } else {
                            hotSaleRankingArgs.putString("com.torlanix.shop.title", ctx.getString(R.string.ranking_mall_home_title));
                        }


                        target = HotSaleRankingFragment.newInstance(hotSaleRankingArgs);
                    }
                }
                // Shop Home
                else if (urlPath.matches("/ref/845/shophome/\\d+/{0,1}")) {
                    // "/ref/845/shophome/" has 18 characters, but the cut is at 17, which leaves a
                    // leading slash for replaceAll to delete: "/ref/845/shophome/12/" gives "/12/"
                    // and then 12. When isMallHomeShop(845) is false, target is not set here.
                    String shopId = urlPath.substring(17);
                    shopId = "" + shopId;
                    shopId = shopId.replaceAll("/", "");

                    if (AppUtils.isMallHomeShop(845)) {
                        Intent newIntent = new Intent(ctx, MallShopHomePageActivity.class);
                        target = newIntent;
                        newIntent.putExtra("com.torlanix.mallapp.extra.shopId", Integer.parseInt(shopId));
                    }
                }
                // List title reference, read reflectively from the static map AuX.ˋ
                else if (urlPath.matches("/ref/845/articlelist/{0,1}")) {
                    // PayloadLoader loads the class by name. Its public static field, named by the
                    // escaped identifier, is read as a Map, and the value under "Article" becomes
                    // the reference passed to ContentListFactory, or "" when it is absent. A
                    // missing class or field, or a value that is not a String, throws, and the
                    // outer catch rethrows it.
                    Class<?> auxClass = PayloadLoader.loadClass("o.AuX");
                    Field field = auxClass.getField("\u02cb");
                    Map map = (Map) field.get(null);

                    Object stringObj = map.get("Article");
                    String articleListReference = stringObj == null ? "" : (String) stringObj;

                    target = ContentListFactory.create(845, InfomoduleType.Article, false, articleListReference);
                }
                else if (urlPath.matches("/ref/845/videolist/{0,1}")) {
                    Class<?> auxClass = PayloadLoader.loadClass("o.AuX");
                    Field field = auxClass.getField("\u02cb");
                    Map map = (Map) field.get(null);

                    Object stringObj = map.get("Video");
                    String videoListReference = stringObj == null ? "" : (String) stringObj;

                    target = ContentListFactory.create(845, InfomoduleType.Video, false, videoListReference);
                }
                else if (urlPath.matches("/ref/845/albumlist/{0,1}")) {
                    Class<?> auxClass = PayloadLoader.loadClass("o.AuX");
                    Field field = auxClass.getField("\u02cb");
                    Map map = (Map) field.get(null);

                    Object stringObj = map.get("Album");
                    String albumListReference = stringObj == null ? "" : (String) stringObj;

                    target = ContentListFactory.create(845, InfomoduleType.Album, false, albumListReference);
                }
                // Home
                else if (urlPath.equals("/ref/845") || urlPath.equals("/ref/845/")) {
                    // This matches "/ref/845" exactly, with or without one trailing slash, and
                    // returns to MainActivity with CLEAR_TOP.
                    Intent newIntent = new Intent(ctx, MainActivity.class);
                    target = newIntent;
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            }

            // Whatever branch chose target, wrapTarget gives it one shape: a fragment becomes a
            // FragmentPageInfo, an Intent passes through unchanged, and null stays null.
            return wrapTarget(ctx, target);
        } catch (Throwable t) {
            // Every Throwable is caught, including checked reflection exceptions, and the same
            // object is rethrown. Callers therefore see the original type, such as
            // NumberFormatException from a bad id.
            throw AppNavigator.<RuntimeException>sneakyThrow(t);
        }
    }



    /**
     * Tells resolveUrl whether its deep-link block should run. The path is lowercased again here.
     * With isNewFormat, the matcher's shopId is set to "845"; without it, the matcher keeps its
     * initial value. Each check passes one segment name and a flag to matchesSegment, and the
     * first hit returns true.
     */
    public static boolean isDeepLinkSupported(String urlIn, boolean isNewFormat) {

        URI u;
        try {
            // A malformed URL returns false. This method has no outer catch, so a null urlIn lets
            // the NullPointerException from URI.create reach the caller.
            u = URI.create(urlIn);

        } catch (IllegalArgumentException e) {
            return false;
        }


        if (u == null || u.getPath() == null) {
            return false;
        }

        String urlPath = u.getPath().toLowerCase();

        DeepLinkPathMatcher pathMatcher = new DeepLinkPathMatcher();

        if (isNewFormat) {
            pathMatcher.shopId = "845";
        }

        // /ref/{shopId}/salepage/{id}
        if (pathMatcher.matchesSegment(urlPath, "salepage", true)) {
            return true;
        }

        // Home
        if (Pattern.compile("^(/ref/" + pathMatcher.shopId + "/*)").matcher(urlPath).find()) {
            // The pattern above is anchored only at the start and is used with find. Any path that
            // begins with "/ref/" and the shop id, such as "/ref/845/videolist", therefore returns
            // true at this step.
            return true;
        }

        // /ref/{shopId}/mallsalepagecategory/{id}
        if (pathMatcher.matchesSegment(urlPath, "mallsalepagecategory", true)) {
            return true;
        }

        // /ref/{shopId}/shopSalepagecategory/{id}
        if (pathMatcher.matchesSegment(urlPath, "shopSalepagecategory", true)) {
            return true;
        }

        // /ref/{shopId}/locationlist
        if (pathMatcher.matchesSegment(urlPath, "locationlist", false)) {
            return true;
        }

        // /ref/{shopId}/couponlist
        if (pathMatcher.matchesSegment(urlPath, "couponlist", false)) {
            return true;
        }

        // /ref/{shopId}/coupon/{id}
        if (pathMatcher.matchesSegment(urlPath, "coupon", true)) {
            return true;
        }

        // /ref/{shopId}/article/{id}
        if (pathMatcher.matchesSegment(urlPath, "article", true)) {
            return true;
        }
        // /ref/{shopId}/video/{id}
        if (pathMatcher.matchesSegment(urlPath, "video", true)) {
            return true;
        }
        // /ref/{shopId}/album/{id}
        if (pathMatcher.matchesSegment(urlPath, "album", true)) {
            return true;
        }
        // /ref/{shopId}/ecoupon/{id}
        if (pathMatcher.matchesSegment(urlPath, "ecoupon", true)) {
            return true;
        }
        // /ref/{shopId}/ecouponlist
        if (pathMatcher.matchesSegment(urlPath, "ecouponlist", true)) {
            return true;
        }
        // /ref/{shopId}/myecoupon
        if (pathMatcher.matchesSegment(urlPath, "myecoupon", true)) {
            return true;
        }
        // /ref/{shopId}/mallhotsaledaily
        if (pathMatcher.matchesSegment(urlPath, "mallhotsaledaily", true)) {
            return true;
        }
        // /ref/{shopId}/shophotsaleweekly
        if (pathMatcher.matchesSegment(urlPath, "shophotsaleweekly", true)) {
            return true;
        }
        // /ref/{shopId}/shophotsaleweekly
        if (pathMatcher.matchesSegment(urlPath, "shophotsaleweekly", true)) {
            return true;
        }
        // /ref/{shopId}/shophome
        if (pathMatcher.matchesSegment(urlPath, "shophome", true)) {
            return true;
        }
        // /ref/{shopId}/articlelist
        if (pathMatcher.matchesSegment(urlPath, "articleist", false)) {
            return true;
        }
        // /ref/{shopId}/videolist
        if (pathMatcher.matchesSegment(urlPath, "videolist", false)) {
            return true;
        }
        // /ref/{shopId}/albumlist
        if (pathMatcher.matchesSegment(urlPath, "albumlist", false)) {
            return true;
        }

        // Returning false here makes resolveUrl skip its whole deep-link block, so only the result
        // of the plain-path chain counts.
        return false;
    }


    /**
     * Turns a layout-template entry into an Intent or a FragmentPageInfo, chosen by
     * TargetInfo_2.TargetType; TargetId is the numeric id for most kinds. NumberFormatException
     * and IllegalArgumentException are logged, including those from resolveUrl and from enum
     * valueOf, and newTarget keeps whatever it already held. Other exceptions, such as the index
     * error from a short TargetProperty, propagate.
     */
    public static Object resolveTemplateTarget(ContentFragmentHolder ctx, int shopId, LayoutTemplateData template) {
        Object newTarget = null;


        try {
            // findEnum returns null for a type name it does not know, and the method then returns
            // null directly, without going through wrapTarget.
            InfomoduleType type = TabInfo.findEnum(template.TargetInfo_2.TargetType, InfomoduleType.values());

            if (type == null) {
                return null;
            }

            switch (type) {
                case SalePage: {

                    // These are the same three extras that openProductTab and resolveUrl put on
                    // ProductTabActivity: the id, categoryId -1 and the Shop category type.
                    Bundle bundle = new Bundle();
                    bundle.putInt("com.torlanix.product.extra.salePageId", Integer.parseInt(template.TargetInfo_2.TargetId));
                    bundle.putInt("com.torlanix.product.extra.categoryId", -1);
                    bundle.putSerializable(
                            "com.torlanix.product.extra.categoryType",
                            CategoryType.Shop);
                    Intent newIntent = new Intent(ctx, ProductTabActivity.class);
                    newTarget = newIntent;
                    newIntent.putExtras(bundle);
                    break;
                }
                case SalePageCategory: {

                    int categoryId = Integer.parseInt(template.TargetInfo_2.TargetId);
                    ListMode listMode = null;
                    OrderByType orderByType = null;

                    if (template.TargetInfo_2 != null && template.TargetInfo_2.TargetProperty != null) {
                        // TargetProperty encodes two one-letter enum names. The character at index
                        // 6 names the ListMode constant, and the character at index 2 names the
                        // OrderByType constant. If index 2 holds 'c' and index 6 holds 's', the
                        // result is OrderByType.c and ListMode.s. A null property leaves both
                        // null, a property shorter than 7 characters throws
                        // StringIndexOutOfBoundsException past the catches, and an unknown letter
                        // is logged.
                        listMode = ListMode.valueOf(template.TargetInfo_2.TargetProperty.substring(6, 7));
                    }

                    if (template.TargetInfo_2 != null && template.TargetInfo_2.TargetProperty != null) {
                        orderByType = OrderByType.valueOf(template.TargetInfo_2.TargetProperty.substring(2, 3));
                    }

                    newTarget = SalePageCategoryFragment.newInstance(
                            null,
                            categoryId,
                            CategoryType.Mall,
                            listMode,
                            orderByType,
                            false);

                    break;
                }
                case ShopSalePageCategory: {

                    // Same property decoding as the mall branch above; only the Shop category type
                    // differs.
                    int categoryId = Integer.parseInt(template.TargetInfo_2.TargetId);
                    ListMode listMode = null;
                    OrderByType orderByType = null;

                    if (template.TargetInfo_2 != null && template.TargetInfo_2.TargetProperty != null) {
                        listMode = ListMode.valueOf(template.TargetInfo_2.TargetProperty.substring(6, 7));
                    }

                    if (template.TargetInfo_2 != null && template.TargetInfo_2.TargetProperty != null) {
                        orderByType = OrderByType.valueOf(template.TargetInfo_2.TargetProperty.substring(2, 3));
                    }


                    newTarget = SalePageCategoryFragment.newInstance(
                            null,
                            categoryId,
                            CategoryType.Shop,
                            listMode,
                            orderByType,
                            false);

                    break;
                }
                case Shop:
                    // The intent is assigned to newTarget before its id is parsed. A bad TargetId
                    // is caught below, and the intent is then returned without a shop id. Builds
                    // that are not mall-home return to MainActivity instead.
                    if (AppUtils.isMallHomeShop(845)) {
                        Intent newIntent = new Intent(ctx, MallShopHomePageActivity.class);
                        newTarget = newIntent;
                        newIntent.putExtra("com.torlanix.mallapp.extra.shopId", Integer.parseInt(template.TargetInfo_2.TargetId));
                    } else {
                        Intent newIntent = new Intent(ctx, MainActivity.class);
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        newTarget = newIntent;
                    }
                    break;

                case Custom:
                    // A link that resolveUrl understands is used. A FragmentPageInfo is unwrapped
                    // to its fragment so that wrapTarget rebuilds it for this activity, and an
                    // Intent is kept as it is. A link resolveUrl cannot map opens in a
                    // WebPageFragment.
                    if (template.Link != null) {
                        newTarget = resolveUrl(ctx, template.Link);
                        if (newTarget != null) {
                            if (newTarget instanceof FragmentPageInfo) {
                                newTarget = ((FragmentPageInfo) newTarget).fragment;
                            }
                        } else {
                            newTarget = WebPageFragment.newInstance(template.Link, false);
                        }
                    } else {
                        // With no Link, the shop's introduce page opens, with shopId formatted
                        // into the path and t set to 1.
                        newTarget = IntroduceFragment.newInstance(String.format("http://tw.mall.example/shop/introduce/%d?t=%d&", shopId, 1));
                    }

                    break;

                case LocationList: {
                    // TargetId names the shop whose store list opens, whereas the notification
                    // path always uses shop 845.
                    newTarget = O2oShopListFragment.newInstance(Integer.parseInt(template.TargetInfo_2.TargetId));
                    break;
                }
                case Coupon: {
                    int couponId = Integer.parseInt(template.TargetInfo_2.TargetId);
                    if (!AppUtils.isMallHomeShop(845)) {
                        newTarget = LegacyCouponFragment.newInstance(couponId);
                    } else {
                        newTarget = CouponUseFragment.newInstance(couponId);
                    }
                    break;
                }
                case Article:
                case Video:
                case Album: {
                    // Article, Video and Album share one branch, with the lowercased enum name as
                    // the kind string for the detail fragment.
                    int contentId = Integer.parseInt(template.TargetInfo_2.TargetId);
                    // type.name().toLowerCase() gives "article"/"video"/"album"
                    newTarget = InfomoduleDetailFragment.newInstance(type.name().toLowerCase(), contentId);
                    break;
                }
                case ECoupon: {
                    newTarget = ECouponDetailFragment.newInstance(Integer.parseInt(template.TargetInfo_2.TargetId), false);
                    break;
                }
                case ECouponList: {
                    newTarget = ECouponListFragment.newInstance(0, false);
                    break;
                }

                case Search:
                    // Handles the Link the same way as Custom, but a missing Link leaves newTarget
                    // null, so the caller receives null.
                    if (template.Link != null) {
                        newTarget = resolveUrl(ctx, template.Link);
                        if (newTarget != null) {
                            if (newTarget instanceof FragmentPageInfo) {
                                newTarget = ((FragmentPageInfo) newTarget).fragment;
                            }
                        } else {
                            newTarget = WebPageFragment.newInstance(template.Link, false);
                        }
                    }

                    break;
                case HotSaleWeekly:
                    // An empty TargetId, or one that isMallHomeShop accepts, gives the factory
                    // weekly ranking. Any other id gives a weekly ranking of that shop with 20
                    // items and the mall-home title. A null TargetId throws NullPointerException,
                    // which the catches below do not take.
                    if (template.TargetInfo_2.TargetId.equals("") || AppUtils.isMallHomeShop(Integer.parseInt(template.TargetInfo_2.TargetId))) {
                        newTarget = HotSaleRankingFactory.create(1, false);
                        break;
                    }

                    Bundle hotSaleRankingArgs = new Bundle();
                    hotSaleRankingArgs.putString("com.torlanix.hotsaleranking.period", HotSaleRankingFactory.Period.weekly.toString());
                    hotSaleRankingArgs.putInt("com.torlanix.hotsaleranking.shopid", Integer.parseInt(template.TargetInfo_2.TargetId));
                    hotSaleRankingArgs.putInt("com.torlanix.hotsaleranking.count", 20);
                    hotSaleRankingArgs.putString("com.torlanix.shop.title", ctx.getString(R.string.ranking_mall_home_title));

                    newTarget = HotSaleRankingFragment.newInstance(hotSaleRankingArgs);
                    break;
                case HotSaleDaily:
                    // The daily ranking exists only for a mall-home build; otherwise newTarget
                    // stays null and nothing opens.
                    if (AppUtils.isMallHomeShop(845)) {
                        newTarget = HotSaleRankingFactory.create(0, false);
                    }
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException e) {
            // NumberFormatException is a subclass of IllegalArgumentException, so its catch must
            // come first. Both catches only log, so a bad id and an unknown enum letter end the
            // same way.
            AppUtils.log("unknown type? " + e.getMessage());
        } catch (IllegalArgumentException e) {
            AppUtils.log("unknown type? " + e.getMessage());
        }


        // Whatever the switch chose goes through wrapTarget, so callers of resolveUrl and of this
        // method receive the same result shapes.
        return wrapTarget(ctx, newTarget);
    }

    /**
     * Uses the holder route with no argument bundle, so the fragment is created without arguments;
     * openSecondaryContent below works the same way.
     */
    public static void openSimpleContent(FragmentActivity ctx) {
        Intent intent = new Intent(ctx, ContentFragmentHolder.class);
        intent.setAction("com.torlanix.CONTENT_REDIRECT");
        intent.putExtra("com.torlanix.extra.targetName", SimpleContentFragment.class.getName());

        ctx.startActivity(intent);
    }

    public static void openSecondaryContent(FragmentActivity ctx) {
        Intent intent = new Intent(ctx, ContentFragmentHolder.class);
        intent.setAction("com.torlanix.CONTENT_REDIRECT");
        intent.putExtra("com.torlanix.extra.targetName", SecondaryContentFragment.class.getName());

        ctx.startActivity(intent);
    }

    /**
     * The caller chooses the action, and the SalePageData goes along as an extra, unlike the
     * id-based extras of ProductTabActivity.
     */
    public static void openProductIntent(Context context, String action, SalePageData pdData) {
        Intent intent = new Intent(context, SalePageActivity.class);
        intent.setAction(action);
        intent.putExtra("com.torlanix.product.extra.salePageData", pdData);

        context.startActivity(intent);
    }

    public static void openCategoryList(FragmentActivity context, int categoryId, ListMode listMode) {
        // The holder creates SalePageCategoryFragment by class name. Its arguments use the extra.*
        // keys, with the Shop category type and OrderByType.c fixed and the caller's list mode.
        Intent intent = new Intent(context, ContentFragmentHolder.class);
        intent.setAction("com.torlanix.CONTENT_REDIRECT");
        intent.putExtra("com.torlanix.extra.targetName", SalePageCategoryFragment.class.getName());

        Bundle nextFragmentArgs = new Bundle();
        nextFragmentArgs.putInt("com.torlanix.extra.categoryId", categoryId);
        nextFragmentArgs.putSerializable("com.torlanix.extra.categoryType", CategoryType.Shop);
        nextFragmentArgs.putSerializable("com.torlanix.extra.listMode", listMode);
        nextFragmentArgs.putSerializable("com.torlanix.extra.orderBy", OrderByType.c);
        intent.putExtra("com.torlanix.extra.targetArguments", nextFragmentArgs);

        context.startActivity(intent);
    }

    /**
     * Starts ContentArgsFactory instead of className itself and nests the real fragment's name and
     * arguments inside the bundle. loadHomeBtn is always false. The homeButton argument is stored
     * under the poststicky key, and tabKey under the login tab key. The account and cart helpers
     * use this route when no auth cookie value is stored.
     */
    public static void openContentFragment(Context context, String className, Bundle arguments, boolean homeButton, int tabKey) {
        Intent intent = new Intent(context, ContentFragmentHolder.class);
        intent.setAction("com.torlanix.CONTENT_REDIRECT");
        intent.putExtra("com.torlanix.extra.targetName", ContentArgsFactory.class.getName());
        Bundle myArgs = new Bundle();
        myArgs.putString("com.torlanix.extra.realFragmentName", className);
        myArgs.putBundle("com.torlanix.extra.realFragmentArgs", arguments);
        myArgs.putBoolean("com.torlanix.extra.loadHomeBtn", false);
        // Unlike the other keys, this one does not hold a value named after it: it carries the
        // caller's homeButton flag.
        myArgs.putBoolean("bundle.extra.poststicky", homeButton);
        myArgs.putInt("logintabfragment.tab.key", tabKey);
        intent.putExtra("com.torlanix.extra.targetArguments", myArgs);

        context.startActivity(intent);
    }

    /**
     * The intent targets MemberFragment with the cart's shop id and name. With a stored auth value
     * it is started directly. Otherwise the same class name and arguments go through
     * openContentFragment and reach ContentArgsFactory.
     */
    public static void openShoppingCart(Context context, int shopId, String shopName) {
        String className = MemberFragment.class.getName();
        Intent intent = new Intent(context, ContentFragmentHolder.class);
        intent.setAction("com.torlanix.CONTENT_REDIRECT");
        intent.putExtra("com.torlanix.extra.targetName", className);
        Bundle args = new Bundle();
        args.putInt("com.torlanix.shoppingcartv3.shopId", shopId);
        args.putString("com.torlanix.shoppingcartv3.shopName", shopName);
        intent.putExtra("com.torlanix.extra.targetArguments", args);

        if (CookiePreferences.getInstance(context).preferences.getString("com.torlanix.cookie.auth", null) != null) {
            context.startActivity(intent);
        } else {
            openContentFragment(context, className, args, false, 0);
        }
    }

    /**
     * The picture pager is started from the Fragment, so its result returns to that fragment with
     * the given request code. The URL list, start index and description are passed as extras.
     */
    public static void openLargePicture(Fragment context, int code, ArrayList<String> urls, int currentItem, LargePicturePagerActivity.PictureDescription pictureDescription) {
        Intent intent = new Intent(context.getActivity(), LargePicturePagerActivity.class);
        intent.putExtra("com.torlanix.product.extra.imageUrls", urls);
        intent.putExtra("com.torlanix.product.extra.imageIndex", currentItem);
        intent.putExtra("com.torlanix.product.extra.pictureDescription", pictureDescription);
        context.startActivityForResult(intent, code);
    }

    public static void openHotSaleRanking(FragmentActivity context, int shopId, String title, int count) {
        Intent intent = new Intent(context, ContentFragmentHolder.class);
        intent.setAction("com.torlanix.CONTENT_REDIRECT");
        intent.putExtra("com.torlanix.extra.targetName", HotSaleRankingFragment.class.getName());

        Bundle hotSaleRankingArgs = new Bundle();
        // The period is given here as the literal "Weekly", whereas the builders above use
        // Period.weekly.toString(). The caller supplies the shop, title and count.
        hotSaleRankingArgs.putString("com.torlanix.hotsaleranking.period", "Weekly");
        hotSaleRankingArgs.putInt("com.torlanix.hotsaleranking.shopid", shopId);
        hotSaleRankingArgs.putString("com.torlanix.shop.title", title);
        hotSaleRankingArgs.putInt("com.torlanix.hotsaleranking.count", count);
        intent.putExtra("com.torlanix.extra.targetArguments", hotSaleRankingArgs);


        context.startActivity(intent);
    }

    public static void openAccountHome(Context context) {
        String targetFragmentName;

        // MemberHomeFragment is used for mall-home builds and MemberFragment otherwise. It opens
        // directly when an auth value is stored, and through openContentFragment with no arguments
        // when it is not.
        if (AppUtils.isMallHomeShop(845)) {
            targetFragmentName = MemberHomeFragment.class.getName();
        } else {
            targetFragmentName = MemberFragment.class.getName();
        }


        if (CookiePreferences.getInstance(context).preferences.getString("com.torlanix.cookie.auth", null) != null) {
            Intent intent = new Intent(context, ContentFragmentHolder.class);
            intent.setAction("com.torlanix.CONTENT_REDIRECT");
            intent.putExtra("com.torlanix.extra.targetName", targetFragmentName);

            context.startActivity(intent);
        } else {
            openContentFragment(context, targetFragmentName, null, false, 0);
        }
    }

    public static void openAccountPage(FragmentActivity context) {
        // LoginFragment is reached by the same stored-auth split as openAccountHome: directly when
        // an auth value exists, through ContentArgsFactory when it does not.
        if (CookiePreferences.getInstance(context).preferences.getString("com.torlanix.cookie.auth", null) != null) {
            Intent intent = new Intent(context, ContentFragmentHolder.class);
            intent.setAction("com.torlanix.CONTENT_REDIRECT");
            intent.putExtra("com.torlanix.extra.targetName", LoginFragment.class.getName());

            context.startActivity(intent);
        } else {
            openContentFragment(context, LoginFragment.class.getName(), null, false, 0);
        }
    }

    /**
     * The target is not resolved here. The shop id and the whole template are handed to the holder
     * under the LAYOUT_TEMPLATE_TARGET action, so the template must survive being put into an
     * Intent.
     */
    public static void openLayoutTemplateTarget(FragmentActivity ctx, int shopId, LayoutTemplateData template) {
        Intent intent = new Intent(ctx, ContentFragmentHolder.class);
        intent.setAction("com.torlanix.LAYOUT_TEMPLATE_TARGET");
        intent.putExtra("com.torlanix.extra.shopId", shopId);
        intent.putExtra("com.torlanix.extra.layoutTemplateData", template);

        ctx.startActivity(intent);
    }

    /**
     * Opens the screen named by a push message's TargetType, with CustomField1 carrying the id or
     * payload. Most kinds set pageInfo.fragment on the caller's object and call AppUtils.showPage,
     * so the caller's other pageInfo settings carry over. SalePage, ShopHome and CouponList start
     * activities instead. Any exception, such as NumberFormatException from an empty id, is
     * rethrown unchanged.
     */
    @SuppressWarnings("rawtypes")
    public static void openNotifyMessage(FragmentActivity ctx, final NotifyMessage notifyMsg, FragmentPageInfo pageInfo) {
        try {
            // A null message, a null type or a type findEnum does not know opens nothing and
            // raises nothing.
            if (notifyMsg == null || notifyMsg.TargetType == null) {
                return;
            }

            NotifyTargetType targetType = TabInfo.findEnum(notifyMsg.TargetType, NotifyTargetType.values());

            if (targetType == null) {
                return;
            }

            String custumeField = notifyMsg.CustomField1;

            switch (targetType) {
                case ShopSalePageCategory:
                    pageInfo.fragment = SalePageCategoryFragment.newInstance(
                            null,
                            Integer.parseInt(custumeField),
                            CategoryType.Shop,
                            null,
                            OrderByType.c,
                            false);
                    AppUtils.showPage(ctx, pageInfo);
                    break;
                case MallSalePageCategory:
                    pageInfo.fragment = SalePageCategoryFragment.newInstance(
                            null,
                            Integer.parseInt(custumeField),
                            CategoryType.Mall,
                            null,
                            OrderByType.c,
                            false);
                    AppUtils.showPage(ctx, pageInfo);
                    break;
                case NotificationCenter:
                    pageInfo.fragment = new NotificationCenterFragment();
                    AppUtils.showPage(ctx, pageInfo);
                    break;
                case SalePage:
                    // Starts the product activity directly with categoryId -1 and the Shop type;
                    // pageInfo is not used.
                    openProductTab(ctx, Integer.parseInt(custumeField), -1, CategoryType.Shop);
                    break;
                case QuestionList:
                    // Without a stored auth value, ContentArgsFactory.createFragment wraps the
                    // class name with no arguments. With one, the list fragment is created
                    // directly. TradesOrderList below follows the same rule.
                    if (CookiePreferences.getInstance(ctx).preferences.getString("com.torlanix.cookie.auth", null) == null) {
                        pageInfo.fragment = ContentArgsFactory.createFragment(QuestionListFragment.class.getName(), null, false);
                        AppUtils.showPage(ctx, pageInfo);
                    } else {
                        pageInfo.fragment = new QuestionListFragment();
                        AppUtils.showPage(ctx, pageInfo);
                    }
                    break;
                case TradesOrderList:
                    if (CookiePreferences.getInstance(ctx).preferences.getString("com.torlanix.cookie.auth", null) == null) {
                        pageInfo.fragment = ContentArgsFactory.createFragment(TradesOrderListFragment.class.getName(), null, false);
                        AppUtils.showPage(ctx, pageInfo);
                    } else {
                        pageInfo.fragment = new TradesOrderListFragment();
                        AppUtils.showPage(ctx, pageInfo);
                    }
                    break;
                case ShopHome:
                    // For a mall-home build, the shop id comes from CustomField1. Integer.parseInt
                    // also throws NumberFormatException for null, so both a null and a malformed
                    // field fall back to the home screen. For other builds, the home screen opens
                    // only while ctx has window focus; without focus nothing happens.
                    if (AppUtils.isMallHomeShop(845)) {
                        int shopId;

                        try {
                            shopId = Integer.parseInt(custumeField);
                        } catch (NumberFormatException e) {
                            // invalid shop id: go to the home page instead
                            Intent newIntent = new Intent(ctx, MainActivity.class);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            ctx.startActivity(newIntent);
                            return;
                        }

                        Intent newIntent = new Intent(ctx, MallShopHomePageActivity.class);
                        newIntent.putExtra("com.torlanix.mallapp.extra.shopId", shopId);
                        ctx.startActivity(newIntent);
                    } else {
                        if (ctx.hasWindowFocus()) {
                            Intent newIntent = new Intent(ctx, MainActivity.class);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            ctx.startActivity(newIntent);
                        }
                    }
                    break;
                case MallHome:
                    // Needs both a mall-home build and window focus. addToBackStack is forced to
                    // false, overriding whatever the caller set.
                    if (AppUtils.isMallHomeShop(845) && ctx.hasWindowFocus()) {
                        pageInfo.fragment = new MallHomeFragment();
                        pageInfo.addToBackStack = false;
                        AppUtils.showPage(ctx, pageInfo);
                    }
                    break;
                case Custom:
                    // CustomField1 is appended to a fixed short-link prefix and the result opens
                    // in a WebPageFragment.
                    pageInfo.fragment = WebPageFragment.newInstance("http://goo.gl/" + custumeField, false);
                    AppUtils.showPage(ctx, pageInfo);
                    break;
                case LocationList:
                    // Only builds that are not mall-home open anything here: the store list of
                    // shop 845.
                    if (!AppUtils.isMallHomeShop(845)) {
                        pageInfo.fragment = O2oShopListFragment.newInstance(845);
                        AppUtils.showPage(ctx, pageInfo);
                    }
                    break;
                case Coupon:
                    // A field that StringUtils.isBlank rejects opens nothing. Otherwise the
                    // legacy-or-use coupon choice matches resolveUrl.
                    if (!StringUtils.isBlank(custumeField)) {
                        int couponId = Integer.parseInt(custumeField);
                        if (!AppUtils.isMallHomeShop(845)) {
                            pageInfo.fragment = LegacyCouponFragment.newInstance(couponId);
                        } else {
                            pageInfo.fragment = CouponUseFragment.newInstance(couponId);
                        }
                        AppUtils.showPage(ctx, pageInfo);
                    }
                    break;
                case CouponList:
                    ctx.startActivity(createRedirectIntent(ctx));
                    break;
                case Article:
                case Video:
                case Album: {
                    int contentId = Integer.parseInt(custumeField);
                    pageInfo.fragment = InfomoduleDetailFragment.newInstance(targetType.name().toLowerCase(), contentId);
                    AppUtils.showPage(ctx, pageInfo);
                    break;
                }
                case TradesOrderDetail:
                    // With a stored auth value, the whole field goes to the detail fragment.
                    // Without one, the field is split on commas, and its first three parts fill
                    // orderDetailUrlFormat, so "A,B,C" gives format(A, B, C). Fewer than three
                    // parts throw ArrayIndexOutOfBoundsException, and a null field throws
                    // NullPointerException; both are rethrown.
                    if (CookiePreferences.getInstance(ctx).preferences.getString("com.torlanix.cookie.auth", null) != null) {
                        pageInfo.fragment = TradesOrderDetailFragment.newInstance(custumeField);
                        AppUtils.showPage(ctx, pageInfo);
                    } else {
                        String[] customFields = custumeField.split(",");
                        Bundle redirectBundle = new Bundle();
                        redirectBundle.putString("com.torlanix.extra.url", String.format(GsonProvider.orderDetailUrlFormat,
                                customFields[0], customFields[1], customFields[2]));
                        pageInfo.fragment = ContentArgsFactory.createFragment(TradesOrderDetailFragment.class.getName(), redirectBundle, false);
                        AppUtils.showPage(ctx, pageInfo);
                    }
                    break;
                case Invoice:
                    if (CookiePreferences.getInstance(ctx).preferences.getString("com.torlanix.cookie.auth", null) != null) {
                        pageInfo.fragment = InvoiceFragment.newInstance(custumeField);
                        AppUtils.showPage(ctx, pageInfo);
                    } else {
                        // The invoice route uses five comma-separated parts for invoiceUrlFormat,
                        // so a field with fewer than five parts throws when logged out.
                        String[] customFields = custumeField.split(",");
                        Bundle redirectBundle = new Bundle();
                        redirectBundle.putString("com.torlanix.extra.url", String.format(GsonProvider.invoiceUrlFormat,
                                customFields[0], customFields[1], customFields[2], customFields[3], customFields[4]));
                        pageInfo.fragment = ContentArgsFactory.createFragment(InvoiceFragment.class.getName(), redirectBundle, false);
                        AppUtils.showPage(ctx, pageInfo);
                    }
                    break;
                case ECoupon:
                    // Integer.valueOf boxes the parsed id, and it is unboxed again for
                    // newInstance. A non-numeric field throws NumberFormatException.
                    pageInfo.fragment = ECouponDetailFragment.newInstance(Integer.valueOf(custumeField), false);
                    AppUtils.showPage(ctx, pageInfo);
                    break;
                case MyECoupon:
                    pageInfo.fragment = ECouponListFragment.newInstance(1, false);
                    AppUtils.showPage(ctx, pageInfo);
                    break;
                case ECouponList:
                    pageInfo.fragment = ECouponListFragment.newInstance(0, false);
                    AppUtils.showPage(ctx, pageInfo);
                    break;
                case HotSaleWeekly: {
                    BaseContentFragment rankingFragment;
                    // For builds that are not mall-home, this matches resolveTemplateTarget's
                    // weekly branch, but with the shop fixed at 845 and the count at 20.
                    if (AppUtils.isMallHomeShop(845)) {
                        rankingFragment = HotSaleRankingFactory.create(1, false);
                    } else {
                        Bundle hotSaleRankingArgs = new Bundle();
                        hotSaleRankingArgs.putString("com.torlanix.hotsaleranking.period", HotSaleRankingFactory.Period.weekly.toString());
                        hotSaleRankingArgs.putInt("com.torlanix.hotsaleranking.shopid", 845);
                        hotSaleRankingArgs.putInt("com.torlanix.hotsaleranking.count", 20);
                        hotSaleRankingArgs.putString("com.torlanix.shop.title", ctx.getString(R.string.ranking_mall_home_title));

                        rankingFragment = HotSaleRankingFragment.newInstance(hotSaleRankingArgs);
                    }
                    pageInfo.fragment = rankingFragment;
                    AppUtils.showPage(ctx, pageInfo);
                    break;
                }
                case HotSaleDaily:
                    if (AppUtils.isMallHomeShop(845)) {
                        pageInfo.fragment = HotSaleRankingFactory.create(0, false);
                        AppUtils.showPage(ctx, pageInfo);
                    }
                    break;
                case Search:
                    // CustomField1 is the search word and is passed as received. Unlike in
                    // resolveUrl it is not lowercased, and the shop is always 845.
                    pageInfo.fragment = SalePageCategoryFragment.newInstance(
                            custumeField,
                            AppUtils.isMallHomeShop(845) ? CategoryType.Mall : CategoryType.Shop,
                            845);
                    AppUtils.showPage(ctx, pageInfo);
                    break;
                case ArticleList: {
                    // The same reflective map lookup as the deep-link list branches of resolveUrl,
                    // keyed by "Article", "Video" or "Album", with "" when the key is missing.
                    Class<?> auxClass = PayloadLoader.loadClass("o.AuX");
                    Field field = auxClass.getField("\u02cb");
                    Map map = (Map) field.get(null);
                    Object stringObj = map.get("Article");
                    String reference = stringObj == null ? "" : (String) stringObj;
                    pageInfo.fragment = ContentListFactory.create(845, InfomoduleType.Article, false, reference);
                    AppUtils.showPage(ctx, pageInfo);
                    break;
                }
                case VideoList: {
                    Class<?> auxClass = PayloadLoader.loadClass("o.AuX");
                    Field field = auxClass.getField("\u02cb");
                    Map map = (Map) field.get(null);
                    Object stringObj = map.get("Video");
                    String reference = stringObj == null ? "" : (String) stringObj;
                    pageInfo.fragment = ContentListFactory.create(845, InfomoduleType.Video, false, reference);
                    AppUtils.showPage(ctx, pageInfo);
                    break;
                }
                case AlbumList: {
                    Class<?> auxClass = PayloadLoader.loadClass("o.AuX");
                    Field field = auxClass.getField("\u02cb");
                    Map map = (Map) field.get(null);
                    Object stringObj = map.get("Album");
                    String reference = stringObj == null ? "" : (String) stringObj;
                    pageInfo.fragment = ContentListFactory.create(845, InfomoduleType.Album, false, reference);
                    AppUtils.showPage(ctx, pageInfo);
                    break;
                }
                default:
                    break;
            }
        } catch (Throwable t) {
            throw AppNavigator.<RuntimeException>sneakyThrow(t);
        }
    }


    /**
     * The caller chooses the category id and type; every caller in this class passes -1 and Shop.
     */
    public static void openProductTab(Context ctx, int salePageId, int categoryId, CategoryType type) {
        Bundle bundle = new Bundle();
        bundle.putInt("com.torlanix.product.extra.salePageId", salePageId);
        bundle.putInt("com.torlanix.product.extra.categoryId", categoryId);
        bundle.putSerializable("com.torlanix.product.extra.categoryType", type);

        Intent newIntent = new Intent(ctx, ProductTabActivity.class);
        newIntent.putExtras(bundle);
        ctx.startActivity(newIntent);
    }

    /**
     * Returns null for null and for any object that is neither a Fragment nor an Intent. It logs
     * the class name of every non-null target first.
     */
    public static Object wrapTarget(FragmentActivity ctx, Object target) {
        if (target != null) {
            AppUtils.log("target " + target.getClass().getName());
            // MallHomeFragment and ShopHomeFragment are compared by exact class name, so their
            // subclasses count as ordinary fragments and are put on the back stack.
            if (target instanceof Fragment) {
                // MallHomeFragment and ShopHomeFragment are not put on the back stack
                if (!target.getClass().getName().equals(MallHomeFragment.class.getName())
                        && !target.getClass().getName().equals(ShopHomeFragment.class.getName())) {
                    FragmentPageInfo newPage = new FragmentPageInfo(ctx);
                    newPage.fragment = (Fragment) target;
                    newPage.addToBackStack = true;
                    return newPage;
                }
                // For the two home fragments, addToBackStack is left at the default of
                // FragmentPageInfo.
                FragmentPageInfo newPage = new FragmentPageInfo(ctx);
                newPage.fragment = (Fragment) target;
                return newPage;
            }
            // Intents are returned unchanged. The caller starts them, while a FragmentPageInfo
            // goes to the fragment display path.
            if (target instanceof Intent) {
                return target;
            }
        }
        return null;
    }

    /**
     * The coupon list route shared by "/coupon/list", "/ref/845/couponlist" and the CouponList
     * notification. The intent is returned unstarted, so the caller decides when to start it.
     */
    public static Intent createRedirectIntent(Context context) {
        Intent intent = new Intent(context, ContentFragmentHolder.class);
        intent.setAction("com.torlanix.CONTENT_REDIRECT");
        intent.putExtra("com.torlanix.extra.targetName", CouponListFragment.class.getName());
        return intent;
    }

    /**
     * Each builder below creates a DataDroid Request of a fixed type number, stores its inputs as
     * strings or ints under fixed keys and enables the memory cache. This one sends the ad code
     * and a null Parcelable under the short-layout-template key.
     */
    public static Request createAdRequest(String adCode, LayoutTemplateDataShort data) {
        Request request = new Request(201);
        request.setMemoryCacheEnabled(true);
        request.put("com.torlanix.extra.adCode", adCode);
        request.put("com.torlanix.extra.shortLayoutTemplate", (Parcelable) null);
        return request;
    }

    /**
     * The category id, start and limit become decimal strings, and the order becomes the name of
     * the API enum from AppUtils.toApiOrderBy. Category 12, start 0 and limit 20 give "12", "0"
     * and "20".
     */
    public static Request createCategoryRequest(int categoryId, OrderByType orderBy, int start, int limit) {
        Request request = new Request(300);
        request.setMemoryCacheEnabled(true);
        request.put("com.torlanix.extra.categoryId", Integer.toString(categoryId));
        request.put("com.torlanix.extra.orderBy", AppUtils.toApiOrderBy(orderBy).name());
        request.put("com.torlanix.extra.startIndex", Integer.toString(start));
        request.put("com.torlanix.extra.maxCount", Integer.toString(limit));
        return request;
    }

    /**
     * Takes the same parameters as createCategoryRequest; only the request type differs.
     */
    public static Request createCategoryPageRequest(int categoryId, OrderByType orderBy, int start, int limit) {
        Request request = new Request(301);
        request.setMemoryCacheEnabled(true);
        request.put("com.torlanix.extra.categoryId", Integer.toString(categoryId));
        request.put("com.torlanix.extra.orderBy", AppUtils.toApiOrderBy(orderBy).name());
        request.put("com.torlanix.extra.startIndex", Integer.toString(start));
        request.put("com.torlanix.extra.maxCount", Integer.toString(limit));
        return request;
    }

    /**
     * The keyword is stored as given and may be null. The shop id, order and paging are converted
     * the same way as in the category builders.
     */
    public static Request createSearchRequest(String keyword, OrderByType orderBy, int shopId, int start, int limit) {
        Request request = new Request(401);
        request.setMemoryCacheEnabled(true);
        request.put("com.torlanix.extra.keyword", keyword);
        request.put("com.torlanix.extra.shopId", String.valueOf(shopId));
        request.put("com.torlanix.extra.orderBy", AppUtils.toApiOrderBy(orderBy).name());
        request.put("com.torlanix.extra.startIndex", Integer.toString(start));
        request.put("com.torlanix.extra.maxCount", Integer.toString(limit));
        return request;
    }

    /**
     * Copies APPPushProfileList from returnCode.Data into a NotifyProfileInputData and sends it as
     * Gson JSON text, with the action sent as its toString. A null Data throws
     * NullPointerException.
     */
    public static Request createNotifyProfileRequest(NotifyProfileReturnCode returnCode, NotifyProfileAction action) {
        Request request = new Request(703);
        request.setMemoryCacheEnabled(true);
        NotifyProfileInputData inputData = new NotifyProfileInputData();
        inputData.appPushProfileDataEntites = returnCode.Data.APPPushProfileList;
        request.put("com.torlanix.extra.post.text", GsonProvider.gson.toJson(inputData));
        request.put("com.torlanix.extra.action", action.toString());
        return request;
    }

    /**
     * Sale page and shop ids as decimal strings; the cache flag is set last here, which makes no
     * difference to the request.
     */
    public static Request createSalePageRequest(int salePageId, int shopId) {
        Request request = new Request(803);
        request.put("com.torlanix.extra.salePageId", Integer.toString(salePageId));
        request.put("com.torlanix.extra.shopId", Integer.toString(shopId));
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * Each cart-add input becomes a decimal string: shop, sale page, SKU and quantity.
     */
    public static Request createAddToCartRequest(int shopId, int salePageId, int skuId, int qty) {
        Request request = new Request(900);
        request.put("com.torlanix.extra.shopId", Integer.toString(shopId));
        request.put("com.torlanix.extra.salePageId", Integer.toString(salePageId));
        request.put("com.torlanix.extra.saleProductSKUId", Integer.toString(skuId));
        request.put("com.torlanix.extra.qty", Integer.toString(qty));
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * The whole quantity object is sent as Gson JSON under the qty key, not as a number.
     */
    public static Request createUpdateCartQtyRequest(ShoppingCartUpdateQtyValue setQty) {
        Request request = new Request(903);
        request.put("com.torlanix.extra.qty", GsonProvider.gson.toJson(setQty));
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * The full cart goes as Gson JSON text under the shopping-cart key.
     */
    public static Request createSaveCartRequest(ShoppingCartData data) {
        Request request = new Request(904);
        request.put("com.torlanix.extra.shoppingCart", GsonProvider.gson.toJson(data));
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * Coordinates are formatted with String.valueOf, so 25.0 becomes "25.0", under the plain lat
     * and lon keys.
     */
    public static Request createStoreLocationRequest(int shopId, double lat, double lon) {
        Request request = new Request(1301);
        request.put("com.torlanix.extra.shopId", Integer.toString(shopId));
        request.put("lat", String.valueOf(lat));
        request.put("lon", String.valueOf(lon));
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * Uses the geofence shop-id key with the value "845", plus the same lat and lon keys as the
     * store request.
     */
    public static Request createGeofenceRequest(int shopId, double lat, double lon) {
        Request request = new Request(1302);
        request.put("com.torlanix.extra.shopId.geofence", "845");
        request.put("lat", String.valueOf(lat));
        request.put("lon", String.valueOf(lon));
        request.setMemoryCacheEnabled(true);
        return request;
    }

    public static Request createCouponUseRequest(int couponId, double lat, double lon) {
        Request request = new Request(1504);
        request.put("com.torlanix.data.operation.coupon.use.couponId", String.valueOf(couponId));
        request.put("lat", String.valueOf(lat));
        request.put("lon", String.valueOf(lon));
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * Version, platform and shop id are stored as strings. The ranking builder below uses the same
     * request type with different keys.
     */
    public static Request createAppVersionRequest(int shopId, String platform, int appVersion) {
        Request request = new Request(5000);
        request.put("com.torlanix.extra.appver", String.valueOf(appVersion));
        request.put("com.torlanix.extra.platform", platform);
        request.put("com.torlanix.extra.shopId", String.valueOf(shopId));
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * The period string is stored exactly as given, so its case must match what the receiver
     * expects.
     */
    public static Request createSaleRankingRequest(int shopId, String period, int count) {
        Request request = new Request(5000);
        request.put("com.torlanix.extra.shopId", String.valueOf(shopId));
        request.put("com.torlanix.extra.period", period);
        request.put("com.torlanix.extra.count", String.valueOf(count));
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * The String parameters are the keys. memberId is stored under messageId, json under scope,
     * socialId under buzzId and providerId under socialType.
     */
    public static Request createSocialPostRequest(int shopId, String messageId, int memberId, String buzzId, int socialId, String socialType, int providerId, String scope, String json) {

        Request request = new Request(1601);
        request.put(messageId, String.valueOf(memberId));
        request.put(scope, json);
        request.put(buzzId, String.valueOf(socialId));
        request.put(socialType, String.valueOf(providerId));
        request.setMemoryCacheEnabled(true);

        return request;
    }

    /**
     * As in the post builder, the caller's strings are the keys: socialId is stored under scope
     * and the signature under socialKey.
     */
    public static Request createSocialUpdateRequest(int shopId, String scope, int socialId, String socialKey, String socialSignature) {
        Request request = new Request(1602);
        request.put(scope, String.valueOf(socialId));
        request.put(socialKey, socialSignature);
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * Stores the fixed shop id "845" under the shop-id key; createShopInfoByIdRequest below sends
     * the caller's id under the same key.
     */
    public static Request createShopInfoRequest(int shopId) {
        Request request = new Request(3000);
        request.put("bundle.extra.shop.id", "845");
        request.setMemoryCacheEnabled(true);
        return request;
    }

    public static Request createShopInfoByIdRequest(int shopIdInt) {
        String shopId = String.valueOf(shopIdInt);

        Request request = new Request(3011);
        request.put("bundle.extra.shop.id", shopId);
        request.setMemoryCacheEnabled(true);

        return request;
    }

    /**
     * The key comes from MemberIdKeys, and the id is stored as an int rather than a string, unlike
     * most builders above.
     */
    public static Request createMemberIdRequest(int fdid) {
        String key = MemberIdKeys.memberIdKey;

        Request request = new Request(3001);
        request.put(key, fdid);
        request.setMemoryCacheEnabled(true);

        return request;
    }

    /**
     * Both keys come from SetMemberECouponOperation; the e-coupon id is stored as an int and the
     * guid as a string.
     */
    public static Request createSetMemberECouponRequest(int eCouponId, String guid) {
        String idKey = SetMemberECouponOperation.idKey;
        String guidKey = SetMemberECouponOperation.guidKey;

        Request request = new Request(3002);
        request.put(idKey, eCouponId);
        request.put(guidKey, guid);
        request.setMemoryCacheEnabled(true);

        return request;
    }

    /**
     * Keys come from MemberContactKeys; the shop entry is the int 845, and contact and name are
     * stored as given.
     */
    public static Request createMemberContactRequest(int shopId, String contact, String name) {
        String shopIdKey = MemberContactKeys.shopIdKey;
        String contactKey = MemberContactKeys.contactKey;
        String nameKey = MemberContactKeys.nameKey;

        Request request = new Request(3004);
        request.put(shopIdKey, 845);
        request.put(contactKey, contact);
        request.put(nameKey, name);
        request.setMemoryCacheEnabled(true);

        return request;
    }

    /**
     * The member id is stored as an int under the key from MemberDetailKeys.
     */
    public static Request createMemberDetailRequest(int memberId) {
        String key = MemberDetailKeys.memberIdKey;

        Request request = new Request(3003);
        request.put(key, memberId);
        request.setMemoryCacheEnabled(true);

        return request;
    }

    /**
     * Sends the Facebook id with the fixed shop string "845"; the member-FB-list builder below
     * does the same under its own keys.
     */
    public static Request createFbReceiverRequest(String fbId, int shopId) {
        Request request = new Request(3007);
        request.put("com.FBReceiver.id", fbId);
        request.put("com.shop.id", "845");
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * Both values are stored exactly as given under the member-list keys.
     */
    public static Request createMemberListRequest(String memberList, String fbId) {
        Request request = new Request(3008);
        request.put("com.member.list.string", memberList);
        request.put("com.member.list.fb.id", fbId);
        request.setMemoryCacheEnabled(true);
        return request;
    }

    public static Request createMemberFbListRequest(String fbId, int shopId) {
        Request request = new Request(3009);
        request.put("com.member.list.fb.id", fbId);
        request.put("com.member.list.shopId", "845");
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * The four bounds become decimal strings under the keys in MemberRangeKeys; the long times use
     * String.valueOf.
     */
    public static Request createMemberRangeRequest(int minId, int maxId, long minTime, long maxTime) {
        String minIdKey = MemberRangeKeys.minIdKey;
        String minIdValue = String.valueOf(minId);
        String maxIdKey = MemberRangeKeys.maxIdKey;
        String maxIdValue = String.valueOf(maxId);
        String minTimeKey = MemberRangeKeys.minTimeKey;
        String minTimeValue = String.valueOf(minTime);
        String maxTimeKey = MemberRangeKeys.maxTimeKey;
        String maxTimeValue = String.valueOf(maxTime);
        Request request = new Request(3010);
        request.put(minIdKey, minIdValue);
        request.put(maxIdKey, maxIdValue);
        request.put(minTimeKey, minTimeValue);
        request.put(maxTimeKey, maxTimeValue);
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * The caller chooses the request type and both keys; the int value is stored as an int and the
     * second value as a string.
     */
    public static Request createGenericRequest(int operationTypeId, String keyA, int value, String keyB, String recByGuid) {
        Request request = new Request(operationTypeId);
        request.put(keyA, value);
        request.put(keyB, recByGuid);
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * Returns false and sets no cookie when no uauth value is stored, even if an auth value
     * exists.
     */
    public static boolean restoreLoginCookies(Context context) {
        String uAuth = CookiePreferences.getInstance(context).preferences.getString("com.torlanix.cookie.uauth", null);
        if (uAuth != null) {
            // uAUTH is copied first, then AUTH only when stored, then an app-version cookie.
            // setCookie sends each of them to every host.
            setCookie("uAUTH", uAuth);
            String auth = CookiePreferences.getInstance(context).preferences.getString("com.torlanix.cookie.auth", null);
            if (auth != null) {
                setCookie("AUTH", auth);
            }
            setCookie("appVer", "1.14.0");
            return true;
        }
        return false;
    }

    /**
     * Writes one name/value pair to four places: the WebView CookieManager for webUrl, and the
     * java.net cookie store for the web-API, API and e-coupon URLs. Each copy gets its own domain,
     * path "/" and version 0.
     */
    public static void setCookie(String name, String value) {
        String webUrl = GsonProvider.webUrl;
        CookieManager webCookieManager = CookieManager.getInstance();
        HttpCookie webCookie = new HttpCookie(name, value);
        webCookie.setVersion(0);
        webCookie.setDomain("tw.mall.example");
        webCookie.setPath("/");
        // For a version-0 HttpCookie, toString gives the plain name=value form, and
        // CookieManager.setCookie stores that for webUrl.
        String cookieString = webCookie.toString();
        webCookieManager.setCookie(webUrl.toString(), cookieString);

        String webApiUrl = GsonProvider.webApiUrl;
        HttpCookie webApiCookie = new HttpCookie(name, value);
        webApiCookie.setVersion(0);
        webApiCookie.setDomain("webapi.mall.example");
        webApiCookie.setPath("/");
        // addToCookieStore installs a java.net.CookieManager as the default handler first if none
        // is set, so this call works before any other cookie code has run.
        addToCookieStore(webApiUrl, webApiCookie);

        String apiUrl = GsonProvider.apiUrl;
        HttpCookie apiCookie = new HttpCookie(name, value);
        apiCookie.setVersion(0);
        apiCookie.setDomain("api2.mall.example");
        apiCookie.setPath("/");
        addToCookieStore(apiUrl, apiCookie);

        String ecouponUrl = GsonProvider.ecouponUrl;
        HttpCookie ecouponCookie = new HttpCookie(name, value);
        ecouponCookie.setVersion(0);
        ecouponCookie.setDomain("ecoupon.mall.example");
        ecouponCookie.setPath("/");
        addToCookieStore(ecouponUrl, ecouponCookie);
    }

    /**
     * Returns the header form of a version-0 HttpCookie, which is name=value.
     */
    public static String buildCookieString(String url, String name, String value, String domain, String path) {
        HttpCookie cookie = new HttpCookie(name, value);
        cookie.setVersion(0);
        cookie.setDomain(domain);
        cookie.setPath(path);
        return cookie.toString();
    }

    /**
     * Copies the name, value, domain and path of an existing HttpCookie into the WebView store for
     * url, through buildCookieString.
     */
    public static void setWebViewCookie(String url, HttpCookie cookie) {
        String name = cookie.getName();
        String value = cookie.getValue();
        String domain = cookie.getDomain();
        String path = cookie.getPath();
        CookieManager webCookieManager = CookieManager.getInstance();
        String cookieString = buildCookieString(url, name, value, domain, path);
        webCookieManager.setCookie(url.toString(), cookieString);
    }

    public static HttpCookie getHttpUrlConnectionCookie(String url, String name) {
        // These Crashlytics log lines record which CookieHandler is installed before the lookup.
        Crashlytics.log("getHttpUrlConnectionCookie " + CookieHandler.getDefault());
        if (CookieHandler.getDefault() != null) {
            if (CookieHandler.getDefault() instanceof java.net.CookieManager) {
                Crashlytics.log("CookieHandler.getDefault() is java.net.CookieManager ");
            } else {
                Crashlytics.log("getHttpUrlConnectionCookie is not java.net.CookieManager ");
            }
        }
        // This lazy set-up is shared with addToCookieStore and resetCookies. It runs only when no
        // handler is installed: it installs a new java.net.CookieManager, creates the
        // CookieSyncManager for the app and turns on WebView cookies. A handler of any other type
        // makes the casts throw ClassCastException.
        if ((java.net.CookieManager) CookieHandler.getDefault() == null) {
            TorlaNixApp app = TorlaNixApp.getInstance();
            CookieHandler.setDefault(new java.net.CookieManager());
            CookieSyncManager.createInstance(app);
            CookieManager.getInstance().setAcceptCookie(true);
        }
        // Cookies are fetched for the URI, and names are compared ignoring case. The first match
        // is returned, and null when none matches.
        for (HttpCookie cookie : ((java.net.CookieManager) CookieHandler.getDefault()).getCookieStore()
                .get(URI.create(url))) {
            if (cookie.getName().equalsIgnoreCase(name)) {
                return cookie;
            }
        }
        return null;
    }

    /**
     * The cookie is stored against URI.create(url), so a malformed url throws
     * IllegalArgumentException and nothing is added.
     */
    public static void addToCookieStore(String url, HttpCookie cookie) {
        if ((java.net.CookieManager) CookieHandler.getDefault() == null) {
            TorlaNixApp app = TorlaNixApp.getInstance();
            CookieHandler.setDefault(new java.net.CookieManager());
            CookieSyncManager.createInstance(app);
            CookieManager.getInstance().setAcceptCookie(true);
        }
        ((java.net.CookieManager) CookieHandler.getDefault()).getCookieStore().add(URI.create(url), cookie);
    }

    /**
     * Both stores are cleared before restoreLoginCookies runs. Done in the other order, the
     * restored login cookies would be wiped as well.
     */
    public static void resetCookies(FragmentActivity activity) {
        if ((java.net.CookieManager) CookieHandler.getDefault() == null) {
            TorlaNixApp app = TorlaNixApp.getInstance();
            CookieHandler.setDefault(new java.net.CookieManager());
            CookieSyncManager.createInstance(app);
            CookieManager.getInstance().setAcceptCookie(true);
        }
        ((java.net.CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        // removeAllCookie clears the WebView store, just as removeAll above cleared the java.net
        // store.
        CookieManager.getInstance().removeAllCookie();
        restoreLoginCookies(activity);
    }

    /**
     * Passes cancellation and errors on as new tasks. A successful task becomes a result of a null
     * HashMap, and its own result is dropped.
     */
    @Override
    public Object then(PendingTask task) {
        if (task.isCancelled()) {
            return PendingTask.cancelled();
        }
        if (task.isFaulted()) {
            return PendingTask.forError(task.getError());
        }
        return PendingTask.forResult((HashMap) null);
    }


    /**
     * The screen name is set on both the app and the global tracker. Later hits from either
     * tracker carry it until it is changed.
     */
    public static void trackScreen(String screenName) {
        TorlaNixApp.getInstance().getTracker(TorlaNixApp.TrackerType.APP_TRACKER).setScreenName(screenName);
        TorlaNixApp.getInstance().getTracker(TorlaNixApp.TrackerType.GLOBAL_TRACKER).setScreenName(screenName);
    }

    /**
     * Sends a screen view to both trackers, using the screen name set by trackScreen.
     */
    public static void sendScreenView() {
        TorlaNixApp.getInstance().getTracker(TorlaNixApp.TrackerType.APP_TRACKER).send(new HitBuilders.ScreenViewBuilder().build());
        TorlaNixApp.getInstance().getTracker(TorlaNixApp.TrackerType.GLOBAL_TRACKER).send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Adds screenName under the "&cd" hit parameter of each screen view. The trackers' stored
     * screen names are not changed.
     */
    public static void sendScreenViewWithDimension(String screenName) {
        TorlaNixApp.getInstance().getTracker(TorlaNixApp.TrackerType.APP_TRACKER)
                .send(new HitBuilders.ScreenViewBuilder().set("&cd", screenName).build());
        TorlaNixApp.getInstance().getTracker(TorlaNixApp.TrackerType.GLOBAL_TRACKER)
                .send(new HitBuilders.ScreenViewBuilder().set("&cd", screenName).build());
    }

    /**
     * The same event is built twice so that each tracker sends its own hit.
     */
    public static void sendEvent(String category, String action, String label) {
        TorlaNixApp.getInstance().getTracker(TorlaNixApp.TrackerType.APP_TRACKER)
                .send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
        TorlaNixApp.getInstance().getTracker(TorlaNixApp.TrackerType.GLOBAL_TRACKER)
                .send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }

    /**
     * setAll copies every entry of params into both events; the category, action and label are set
     * on each as well.
     */
    public static void sendEventWithParams(String category, String action, String label, Map<String, String> params) {
        TorlaNixApp.getInstance().getTracker(TorlaNixApp.TrackerType.APP_TRACKER)
                .send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setAll(params).build());
        TorlaNixApp.getInstance().getTracker(TorlaNixApp.TrackerType.GLOBAL_TRACKER)
                .send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setAll(params).build());
    }

    /**
     * setValue takes a primitive long, so a null value throws NullPointerException on unboxing
     * before anything is sent.
     */
    public static void sendTiming(String category, String name, String label, Long value) {
        TorlaNixApp.getInstance().getTracker(TorlaNixApp.TrackerType.APP_TRACKER)
                .send(new HitBuilders.TimingBuilder().setCategory(category).setValue(value).setVariable(name).setLabel(label).build());
        TorlaNixApp.getInstance().getTracker(TorlaNixApp.TrackerType.GLOBAL_TRACKER)
                .send(new HitBuilders.TimingBuilder().setCategory(category).setValue(value).setVariable(name).setLabel(label).build());
    }


    /**
     * The price label from resources is joined with the formatted price. Size 20 dip, the price
     * colour and bold apply from index 3 to the end, so the first three characters keep the
     * default style. If the combined string is shorter than three characters, setSpan throws.
     */
    public static SpannableString createPriceSpannable(int price) {

        Resources res = TorlaNixApp.getAppResources();
        String priceStr = res.getString(R.string.product_salepage_price) + StringUtils.formatPrice(price);
        SpannableString priceSpannable = new SpannableString(priceStr);
        priceSpannable.setSpan(new AbsoluteSizeSpan(20, true), 3, priceSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpannable.setSpan(new ForegroundColorSpan(res.getColor(R.color.font_color_price)), 3, priceSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpannable.setSpan(new StyleSpan(Typeface.BOLD), 3, priceSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return priceSpannable;
    }

    /**
     * A ViewStub inflates its layout the first time it is made visible and then leaves the view
     * tree. A second call for the same type finds no stub, and the resulting NullPointerException
     * is ignored. SpBanner must match exactly, while the other types match by prefix.
     */
    public static void showHomeSpStub(View root, String type) {
        try {
            if (type.equals("MobileHome_SpBanner")) {
                ViewStub v = (ViewStub) root.findViewById(R.id.stub_banner);
                v.setVisibility(View.VISIBLE);
            } else if (type.startsWith("MobileHome_SpThemeA")) {
                ViewStub v = (ViewStub) root.findViewById(R.id.stub_theme_a);
                v.setVisibility(View.VISIBLE);
            } else if (type.startsWith("MobileHome_SpThemeB")) {
                ViewStub v = (ViewStub) root.findViewById(R.id.stub_theme_b);
                v.setVisibility(View.VISIBLE);
            } else if (type.startsWith("MobileHome_SpThemeC")) {
                ViewStub v = (ViewStub) root.findViewById(R.id.stub_theme_c);
                v.setVisibility(View.VISIBLE);
            } else if (type.startsWith("MobileHome_SpThemeD")) {
                ViewStub v = (ViewStub) root.findViewById(R.id.stub_theme_d);
                v.setVisibility(View.VISIBLE);
            } else if (type.startsWith("MobileHome_SpHotSpotA")) {
                ViewStub v = (ViewStub) root.findViewById(R.id.stub_hotspot_a);
                v.setVisibility(View.VISIBLE);
            } else if (type.startsWith("MobileHome_SpHotSpotB")) {
                ViewStub v = (ViewStub) root.findViewById(R.id.stub_hotspot_b);
                v.setVisibility(View.VISIBLE);
            } else if (type.startsWith("MobileHome_SpHotSpotE")) {
                ViewStub v = (ViewStub) root.findViewById(R.id.stub_hotspot_e);
                v.setVisibility(View.VISIBLE);
            } else if (type.startsWith("MobileHome_SpHotSpotF")) {
                ViewStub v = (ViewStub) root.findViewById(R.id.stub_hotspot_f);
                v.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException npe) {
            // stub already inflated or missing from the layout
        }
    }

    /**
     * Binds one home section named by type to views under root, using the image loader and setting
     * each item as the view tag with the shared click listener. Image, banner and theme-ad
     * sections return early, and theme-product and hotspot sections fill containers. An empty
     * items list throws where items.get(0) is read.
     */
    public static void bindHomeSection(View root, String type, ArrayList<LayoutTemplateData> items, View.OnClickListener onClickListener) {

        ImageLoader imageLoader = ImageLoader.getInstance();

        if (type.equals("MobileHome_SpImage")) {
            ImageView image = (ImageView) root.findViewById(R.id.shop_signboard_pic);

            image.setTag(items.get(0));
            image.setOnClickListener(onClickListener);

            // Any pending load on this view is cancelled first, so a slower earlier request cannot
            // overwrite the new image.
            imageLoader.cancelDisplayTask(image);
            imageLoader.displayImage("http:" + AppUtils.resolveImageUrl(items.get(0).PicturePath_2.FullUrl), image);
            return;
        } else if (type.equals("MobileHome_SpBanner")) {
            ViewGroup layout = (ViewGroup) root.findViewById(R.id.sp_banner);

            // Only as many items as the banner has child views are bound. Extra items are ignored,
            // and children without an item keep their current state.
            int count = Math.min(items.size(), layout.getChildCount());

            for (int i = 0; i < count; ++i) {
                LayoutTemplateData data = items.get(i);
                ImageView imageView = (ImageView) layout.getChildAt(i);

                // Height scales the image to screen width against a base width of 640: a screen
                // width of 1080 and a PicHeight of 320 give ratio 2 and a height of 540. A
                // PicHeight of 0 makes ratio infinite and the height 0.
                float ratio = 640f / (float) data.PicHeight;
                int dynamicHeight = Math.round(AppUtils.getScreenWidth() / ratio);
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.height = dynamicHeight;

                imageView.setVisibility(View.VISIBLE);
                imageLoader.displayImage("http:" + AppUtils.resolveImageUrl(data.PicturePath_2.FullUrl), imageView);
                imageView.setTag(data);
                imageView.setOnClickListener(onClickListener);
            }

            return;
        }

        ViewGroup groupTheme;
        ViewGroup itemContainer;

        if (type.startsWith("MobileHome_SpTheme")) {
            groupTheme = null;

            // Only ThemeA to ThemeD types ending in "Ad" or "Pd" pick a group. Any other theme
            // type leaves groupTheme null, and the next findViewById throws.
            if (type.matches("MobileHome_SpThemeA[AP]d")) {
                groupTheme = (ViewGroup) root.findViewById(R.id.sp_theme_a);
            } else if (type.matches("MobileHome_SpThemeB[AP]d")) {
                groupTheme = (ViewGroup) root.findViewById(R.id.sp_theme_b);
            } else if (type.matches("MobileHome_SpThemeC[AP]d")) {
                groupTheme = (ViewGroup) root.findViewById(R.id.sp_theme_c);
            } else if (type.matches("MobileHome_SpThemeD[AP]d")) {
                groupTheme = (ViewGroup) root.findViewById(R.id.sp_theme_d);
            }

            // An ad theme shows only the first item's image and returns. A "Pd" theme shows the
            // product container and fills it below.
            if (type.endsWith("Ad")) {
                LayoutTemplateData data = items.get(0);
                ImageView imageView = (ImageView) groupTheme.findViewById(R.id.sp_theme_template_ad);
                imageView.setVisibility(View.VISIBLE);

                imageLoader.displayImage("http:" + AppUtils.resolveImageUrl(data.PicturePath_2.FullUrl), imageView);
                imageView.setTag(data);
                imageView.setOnClickListener(onClickListener);
                return;
            } else {
                itemContainer = (ViewGroup) groupTheme.findViewById(R.id.sp_theme_template_pd_container);
                itemContainer.setVisibility(View.VISIBLE);
            }

            int padding = 0;
            int width = 0;


            // The container's left padding is used on both sides, with 0 as the default given to
            // AppUtils.valueOrDefault.
            padding = AppUtils.valueOrDefault(itemContainer.getPaddingLeft(), padding);



            // Three items share one row: a 1080 screen width and a padding of 30 give (1080 - 60)
            // / 3 = 340 per column.
            width = (AppUtils.getScreenWidth() - padding * 2) / 3;

            int count = Math.min(items.size(), itemContainer.getChildCount());

            for (int i = 0; i < count; ++i) {
                LayoutTemplateData data = items.get(i);
                View item = itemContainer.getChildAt(i);
                ImageView imageView = (ImageView) item.findViewById(R.id.salepage_list_small_item_pic);
                RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                // Each image gives up a 5 dp right margin from its column: at 3 pixels per dp that
                // is 15, so a 340 column holds a 325-pixel image.
                imageParams.rightMargin = AppUtils.dpToPx(5);
                imageParams.width = width - imageParams.rightMargin;

                imageLoader.displayImage("http:" + data.PicturePath_2.FullUrl, imageView);
                imageView.setTag(data);
                imageView.setOnClickListener(onClickListener);

                TextView title = (TextView) item.findViewById(R.id.salepage_list_small_item_title);
                title.setSingleLine();
                title.setText(data.Title);
                title.setTag(data);
                title.setOnClickListener(onClickListener);

                TextView price = (TextView) item.findViewById(R.id.salepage_list_small_item_price);
                price.setText(TorlaNixApp.getAppResources().getString(R.string.dollar_sign) + StringUtils.formatPrice(data.Price));
                price.setTag(data);
                price.setOnClickListener(onClickListener);
            }
        } else if (type.startsWith("MobileHome_SpHotSpot")) {

            groupTheme = null;

            // Hotspot types must be A, B, E or F followed by word characters. A type that fails
            // this test binds nothing, and so does a match ending in anything other than Ad or
            // Text.
            if (type.matches("MobileHome_SpHotSpot[ABEF]\\w+")) {

                if (type.startsWith("MobileHome_SpHotSpotA")) {
                    groupTheme = (ViewGroup) root.findViewById(R.id.sp_hotspot_a);
                } else if (type.startsWith("MobileHome_SpHotSpotB")) {
                    groupTheme = (ViewGroup) root.findViewById(R.id.sp_hotspot_b);
                } else if (type.startsWith("MobileHome_SpHotSpotE")) {
                    groupTheme = (ViewGroup) root.findViewById(R.id.sp_hotspot_e);
                } else if (type.startsWith("MobileHome_SpHotSpotF")) {
                    groupTheme = (ViewGroup) root.findViewById(R.id.sp_hotspot_f);
                }

                // An ad hotspot binds one image per child of the ad container, up to the number of
                // items.
                if (type.matches("MobileHome_SpHotSpot[ABEF]Ad")) {

                    ViewGroup theItemContainerLayout = (ViewGroup) groupTheme.findViewById(R.id.pm_hotspot_1_template_ad_container);
                    theItemContainerLayout.setVisibility(View.VISIBLE);

                    int countAd = Math.min(items.size(), theItemContainerLayout.getChildCount());

                    for (int i = 0; i < countAd; ++i) {
                        LayoutTemplateData data = items.get(i);
                        ImageView imageView = (ImageView) theItemContainerLayout.getChildAt(i);


                        imageLoader.displayImage("http:" + data.PicturePath_2.FullUrl, imageView);
                        imageView.setTag(data);
                        imageView.setOnClickListener(onClickListener);
                    }

                    return;
                } else if (type.matches("MobileHome_SpHotSpot[ABEF]Text")) {

                    // The text container itself is not made visible here; each bound child is made
                    // visible below.
                    ViewGroup theItemContainerLayout = (ViewGroup) groupTheme.findViewById(R.id.pm_hotspot_1_template_txt_container);

                    int countText = Math.min(items.size(), theItemContainerLayout.getChildCount());

                    for (int i = 0; i < countText; ++i) {
                        LayoutTemplateData data = items.get(i);
                        View itemView = theItemContainerLayout.getChildAt(i);

                        itemView.setVisibility(View.VISIBLE);

                        TextView title = (TextView) itemView.findViewById(R.id.sp_template_txt_title);

                        // Only items whose DisplayDef is "HighLight" get the red colour; other
                        // titles keep their current colour. A null DisplayDef throws
                        // NullPointerException.
                        if (data.DisplayDef.equals("HighLight")) {
                            title.setTextColor(TorlaNixApp.getAppResources().getColor(R.color.home_text_red));
                        }
                        title.setText(data.Title);
                        title.setTag(data);
                        title.setOnClickListener(onClickListener);
                    }

                    return;
                }
             }
        }



    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so nothing is checked and the original throwable is
        // thrown as it is. Callers fix T as RuntimeException so that no throws clause is needed.
        // The "throw" before each call only tells the compiler that the method ends there.
        throw (T) thrown;
    }
}
