/*
 * Shop home screen for shop 845, built as a swipe-to-refresh page with a promotion banner, a
 * weekly sale ranking and layout sections defined by the server. onResume fires the layout and
 * ranking requests, onRefresh also fires the shop introduction request, and onRequestResult routes
 * each answer by request type after FavoriteStore has seen it. The shop introduction from the
 * arguments is kept in shopIntroduce and replaced when a newer one arrives. Clicks on section
 * items, the ranking header, ranking cells and the signboard each open a different screen.
 */
package app.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.foxykeep.datadroid.requestmanager.Request;
import com.torlanix.data.model.LayoutTemplateCodeAndData;
import com.torlanix.data.model.LayoutTemplateData;
import com.torlanix.data.model.SaleRankingWeekly;
import com.torlanix.data.model.ShopIntroduceEntity;
import com.torlanix.data.model.ShopIntroduction;
import com.torlanix.product.ProductTabActivity;
import com.torlanix.shop.s000845.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Shop Home fragment
 *
 */
public final class ShopHomeFragment extends RequestFragment
implements View.OnClickListener,
RetryListener,
SalePageGridView.SalePageGridListener {

    private FavoriteStore responseHandler;
    private BannerFlipper bannerFlipper;
    private View rankingView;
    private SalePageGridView rankingList;
    private PromotionTagBinder homepageBinder;
    /**
     * Package-visible so that SignboardClickListener reads the current value at click time.
     */
    ShopIntroduceEntity shopIntroduce;

    /**
     * factory for ShopHomeFragment
     *
     * @param shopIntroduction
     * @return fragment
     */
    public static final ShopHomeFragment newInstance(ShopIntroduction shopIntroduction) {
        ShopHomeFragment f = new ShopHomeFragment();
        Bundle b = new Bundle();
        b.putParcelable("com.torlanix.extra.shopIntroduction", shopIntroduction);
        f.setArguments(b);

        return f;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        responseHandler = new FavoriteStore(getActivity());
        // Needs the argument set by newInstance; a fragment created without it throws
        // NullPointerException here.
        shopIntroduce = ((ShopIntroduction) getArguments().getParcelable("com.torlanix.extra.shopIntroduction")).ShopIntroduceEntity_2;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        swipeRefreshLayout = (SwipeRefreshLayout) inflater.inflate(R.layout.swipe_refresh_widget, container, false);
        // With attachToRoot set to true, inflate returns swipeRefreshLayout itself, so view is the
        // refresh layout that holds the page, and this method returns it.
        View view = inflater.inflate(R.layout.shop_homepage, swipeRefreshLayout, true);
        rankingView = view.findViewById(R.id.mall_shop_homepage_ranking);
        rankingView.findViewById(R.id.mall_homepage_ranking_container).setOnClickListener(new RankingClickListener(ShopHomeFragment.this));
        rankingList = (SalePageGridView) rankingView.findViewById(R.id.mall_homepage_salepage_list_container);
        rankingList.setonGridItemClickListener(this);

        swipeRefreshLayout.setColorScheme(R.color.bar_navi_refresh, R.color.bar_navi_refresh,
                R.color.bar_navi_refresh, R.color.bar_navi_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        bannerFlipper = (BannerFlipper) view.findViewById(R.id.shop_homepage_banner_flipper);
        homepageBinder = new PromotionTagBinder();
        homepageBinder.addShopPromotionTags(bannerFlipper, shopIntroduce, getActivity());

        // The pager is looked up in the hosting activity, so that activity's layout must contain
        // shop_main_pager.
        ViewPager pager = (ViewPager) getSherlockActivity().findViewById(R.id.shop_main_pager);
        bannerFlipper.setParentViewPager(pager);

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Every resume fetches the layout sections again, with memory caching enabled, along with
        // the weekly ranking.
        Request request = new Request(205);
        request.setMemoryCacheEnabled(true);
        request.put("com.torlanix.extra.shopId", Integer.toString(845));
        fireRequest(request);

        request = AppNavigator.createSaleRankingRequest(845, "Weekly", 4);
        fireRequest(request);
    }

    @Override
    protected final void onRequestResult(Request request, Bundle data) {

        // Answers to requests that are not in requestList are dropped, including ones already
        // handled and removed, so each request is processed at most once.
        if (!requestList.contains(request)) {
            return;
        }

        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
        requestList.remove(request);

        // FavoriteStore gets every accepted answer before the type dispatch below.
        responseHandler.handleFavoriteResult(request, data);

        if (request.getRequestType() == 1101) {

            ShopIntroduction intro = data.getParcelable("com.torlanix.extra.shopIntroduction");
            // A null introduction keeps the earlier one and its promotion tags.
            if (intro != null) {
                shopIntroduce = intro.ShopIntroduceEntity_2;
                homepageBinder.addShopPromotionTags(bannerFlipper, shopIntroduce, getActivity());
            }

        } else if (request.getRequestType() == 5000) {
            SaleRankingWeekly weekly = data.getParcelable("com.torlanix.extra.hot.salepage.ranking");
            // This only ever makes the ranking visible; an empty or null answer leaves its
            // visibility unchanged.
            if (weekly != null && weekly.data != null && weekly.data.size() > 0) {
                rankingView.setVisibility(View.VISIBLE);
                rankingList.setItems(
                    new SalePageGridView.SalePageGridItems(weekly), this);
            }
        } else if (request.getRequestType() == 205) {

            // Sections without data are skipped entirely, so this flag stays false unless an
            // MobileHome_SpImage section with data is present.
            boolean hasSpImageSection = false;

            ArrayList<LayoutTemplateCodeAndData> allHomeLayout = data
                    .getParcelableArrayList("com.torlanix.extra.allHomeLayoutList");

            int size = allHomeLayout.size();
            for (int i = 0; i < size; ++i) {
                LayoutTemplateCodeAndData section = allHomeLayout.get(i);
                if (section.Data != null && section.Data.size() > 0) {
                    // showHomeSpStub runs outside the try, so it still takes effect for a section
                    // whose binding throws.
                    AppNavigator.showHomeSpStub(getView(), section.Code);

                    try {
                        // The flag is set before binding, so an SpImage section that fails to bind
                        // still suppresses the signboard fallback.
                        if (section.Code.equals("MobileHome_SpImage")) {
                            hasSpImageSection = true;
                        }
                        AppNavigator.bindHomeSection(getView(), section.Code, section.Data, ShopHomeFragment.this);

                    } catch (NullPointerException ex) {
                        // A section that cannot be bound is skipped.
                    }
                }
            }

            // Fallback: with no SpImage section, the signboard picture from the shop introduction
            // is shown, and clicking it opens the shop's category list.
            if (!hasSpImageSection) {
                ImageView view = (ImageView) getView().findViewById(R.id.shop_signboard_pic);
                view.setOnClickListener(new SignboardClickListener(this));
                // Cancels any pending image load for this view before starting the new one.
                ImageLoader.getInstance().cancelDisplayTask(view);
                ImageLoader.getInstance().displayImage("http:" + AppUtils.resolveImageUrl(shopIntroduce.SpSignboardUrl),
                        view);
            }

        }
    }

    @Override
    public final void onClick(View view) {
        // The clicked view's tag must be a LayoutTemplateData, such as HotspotTemplate sets on its
        // items; any other tag throws ClassCastException.
        LayoutTemplateData data = (LayoutTemplateData) view.getTag();
        AppNavigator.openLayoutTemplateTarget(getActivity(), 845, data);
    }

    @Override
    public final void onRefresh() {
        // Unlike onResume, refresh also fetches the shop introduction (1101).
        Request request = new Request(205);
        request.setMemoryCacheEnabled(true);
        request.put("com.torlanix.extra.shopId", Integer.toString(845));
        fireRequest(request);

        request = new Request(1101);
        request.put("com.torlanix.extra.shopId", Integer.toString(845));
        request.setMemoryCacheEnabled(true);
        fireRequest(request);

        request = AppNavigator.createSaleRankingRequest(845, "Weekly", 4);
        fireRequest(request);
    }

    @Override
    public final void retryRequest(Request request) {
        // Retries fire the same Request again unchanged.
        fireRequest(request);
    }

    @Override
    public final void onGridItemClick(View view) {
        // The cell's tag must be a SalePageGridItem.
        SalePageGridView.SalePageGridItem item = (SalePageGridView.SalePageGridItem) view.getTag();

        Intent intent = new Intent(getActivity(), ProductTabActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("com.torlanix.product.extra.salePageId", item.getSalePageId());
        bundle.putInt("com.torlanix.product.extra.categoryId", -1);
        bundle.putSerializable("com.torlanix.product.extra.categoryType", CategoryType.Shop);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
