package app.shop;

import android.view.View;
import android.widget.AdapterView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

final class StickyHeaderClickListener implements StickyGridHeadersGridView.OnHeaderClickListener {

    private ShopFragment fragment;

    StickyHeaderClickListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onHeaderClick(AdapterView<?> parent, View view, long id) {
        // Header id N maps to list entry N - 1, so id 3 reads entry 2. Ids of 0 or below open
        // nothing.
        if (id > 0) {
            SalePageGridAdapter.SalePageHeaderHolder holder = (SalePageGridAdapter.SalePageHeaderHolder) view.getTag();
            AppNavigator.openCategoryList(fragment.getActivity(), ((Integer) holder.headerView.getTag()).intValue(), ListMode.valueOf(fragment.data.ShopCategorySalePageList.get((int) id - 1).listmode));
        }
    }
}
