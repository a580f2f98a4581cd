/*
 * Loads one promotion per fragment and fills the promotion screen with it. onCreateView only wires
 * listeners and shows or hides parts according to the arguments. onResume fires request 1000 while
 * no data has arrived. onRequestResult stores the parsed PromotionDetailData, sets the title and
 * hands the category sale page list to a SalePageGridAdapter. Grid item clicks then read from that
 * adapter, so they rely on the result having arrived first.
 */
package app.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.foxykeep.datadroid.requestmanager.Request;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.torlanix.data.model.PromotionDetailData;
import com.torlanix.data.model.SalePageShort;
import com.torlanix.shop.s000845.R;

/**
 * A promotion ("promotionId", request 1000): its title ("customtitle" overrides it in the action
 * bar), a button to its shop's home with "showShopHomeButton", and with "showShopCategory" the
 * shop's sale pages under their category headers; a header opens the category list, a sale page
 * opens the sale page.
 */
public final class ShopFragment extends BaseContentFragment implements AdapterView.OnItemClickListener {

    PromotionDetailData data;
    private View view;
    private SalePageGridAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.screen_promotion, container, false);
        View shopHome = view.findViewById(R.id.screen_promotion_shop_home);
        shopHome.setOnClickListener(new ShopHomeClickListener(this));
        // Bundle.getBoolean gives false for a missing key, so both the button and the grid stay
        // hidden unless their flag is passed as true.
        shopHome.setVisibility(getArguments().getBoolean("showShopHomeButton") ? View.VISIBLE : View.GONE);
        StickyGridHeadersGridView grid = (StickyGridHeadersGridView) view.findViewById(R.id.screen_promotion_grid);
        grid.setOnHeaderClickListener(new StickyHeaderClickListener(this));
        grid.setOnItemClickListener(this);
        grid.setVisibility(getArguments().getBoolean("showShopCategory") ? View.VISIBLE : View.GONE);
        // Without "customtitle" the action bar keeps whatever title it already shows.
        String customTitle = getArguments().getString("customtitle");
        if (customTitle != null) {
            AppNavigator.setActionBarTitle(getSherlockActivity(), customTitle);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires only while data is null, so a result already received is not fetched again on
        // later resumes.
        if (data == null) {
            Request request = new Request(1000);
            // The int id is sent as text, so promotionId 57 becomes "57"; a missing argument gives
            // 0.
            request.put("com.torlanix.extra.promotionId", String.valueOf(getArguments().getInt("promotionId")));
            fireRequest(request);
        }
    }

    @Override
    protected void onRequestResult(Request request, Bundle resultData) {
        // remove returns false for requests this fragment is not tracking, so foreign or repeated
        // results are ignored; it also stops tracking this one.
        if (!requestList.remove(request)) {
            return;
        }
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
        data = resultData.getParcelable("com.torlanix.extra.promotionDetail");
        ((TextView) view.findViewById(R.id.screen_promotion_title)).setText(data.PromotionDetail.Title);
        adapter = new SalePageGridAdapter(getActivity(), data.ShopCategorySalePageList);
        ((StickyGridHeadersGridView) view.findViewById(R.id.screen_promotion_grid)).setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid hands on the position within the sale pages, headers left out.
        SalePageShort salePage = adapter.getItem(position);
        AppNavigator.openProductTab(getActivity(), salePage.SalePageId, -1, CategoryType.Shop);
    }
}
