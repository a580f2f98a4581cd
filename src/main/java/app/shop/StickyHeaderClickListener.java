/*
 * Header click listener for the sticky grid. It opens the category list for the tapped header,
 * using the category id stored on the header view and the list mode of the matching category
 * entry.
 */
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
        // The grid passes the header's index, which is the index of its category entry.
        if (id >= 0) {
            SalePageGridAdapter.SalePageHeaderHolder holder = (SalePageGridAdapter.SalePageHeaderHolder) view.getTag();
            // The header view's tag must hold an Integer category id. The entry's listmode must be
            // a valid ListMode name, or valueOf throws IllegalArgumentException.
            AppNavigator.openCategoryList(fragment.getActivity(), ((Integer) holder.headerView.getTag()).intValue(), ListMode.valueOf(fragment.data.ShopCategorySalePageList.get((int) id).listmode));
        }
    }
}
