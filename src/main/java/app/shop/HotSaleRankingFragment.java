/*
 * Shows a grid of sale pages inside a scroll view and fires the ranking request on every resume,
 * using the arguments its factory put in. It fills the grid from the parcelable reply and opens a
 * product tab when a cell is tapped.
 */
package app.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.foxykeep.datadroid.requestmanager.Request;
import com.torlanix.data.model.SaleRankingWeekly;

/**
 * The best-selling sale pages of a shop for a period (request 5000), with the given title. A tap
 * opens the sale page.
 */
public final class HotSaleRankingFragment extends BaseContentFragment implements SalePageGridView.SalePageGridListener {

    private SalePageGridView grid;

    public static HotSaleRankingFragment newInstance(Bundle args) {
        HotSaleRankingFragment fragment = new HotSaleRankingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The grid is wrapped in a ScrollView so that a long ranking can scroll.
        ScrollView scroll = new ScrollView(getActivity());
        grid = new SalePageGridView(getActivity(), null);
        scroll.addView(grid);
        return scroll;
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle args = getArguments();
        AppNavigator.setActionBarTitle(getSherlockActivity(), args.getString("com.torlanix.shop.title"));
        // Fired on every resume, so coming back to the screen loads the ranking again.
        fireRequest(AppNavigator.createSaleRankingRequest(args.getInt("com.torlanix.hotsaleranking.shopid"),
                args.getString("com.torlanix.hotsaleranking.period"), args.getInt("com.torlanix.hotsaleranking.count")));
    }

    @Override
    protected void onRequestResult(Request request, Bundle resultData) {
        // Only replies to requests still held in requestList are handled, and removing the request
        // means each reply is handled once.
        if (!requestList.remove(request)) {
            return;
        }
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
        SaleRankingWeekly ranking = resultData.getParcelable("com.torlanix.extra.hot.salepage.ranking");
        // A reply with no ranking or no data leaves the grid as it was.
        if (ranking != null && ranking.data != null) {
            grid.setItems(new SalePageGridView.SalePageGridItems(ranking), this);
        }
    }

    @Override
    public void onGridItemClick(View view) {
        // The tapped view's tag is expected to hold its SalePageGridItem, whose sale page id
        // selects the product to open.
        SalePageGridView.SalePageGridItem item = (SalePageGridView.SalePageGridItem) view.getTag();
        AppNavigator.openProductTab(getActivity(), item.getSalePageId(), -1, CategoryType.Shop);
    }
}
