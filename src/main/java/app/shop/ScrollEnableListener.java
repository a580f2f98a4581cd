package app.shop;

import android.widget.AbsListView;

/**
 * Defines callbacks invoked when the content area is scrolled.
 * 
 * The pull to refresh feature is enabled only when we scroll to the top of the
 * content area.
 */
final class ScrollEnableListener implements AbsListView.OnScrollListener {

    private ECouponPromotionListFragment owner;

    ScrollEnableListener(ECouponPromotionListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Pull to refresh stays enabled only while the first visible child's top edge is at or below
     * the list's top. A missing or empty list counts as top 0, which keeps refresh enabled.
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        int top = 0;
        if (this.owner.listView != null && this.owner.listView.getChildCount() != 0)
            top = this.owner.listView.getChildAt(0).getTop();
        this.owner.swipeRefreshLayout.setEnabled(top >= 0);
    }

}
