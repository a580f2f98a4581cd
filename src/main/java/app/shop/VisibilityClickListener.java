/*
 * Click handler for a list item that opens the item's link as a web page unless the item's
 * expanded view is currently visible.
 */
package app.shop;

import android.view.View;

final class VisibilityClickListener implements View.OnClickListener {
    private ItemViewHolders.ListItemView itemView;

    VisibilityClickListener(ItemViewHolders.ListItemView listItemView) {
        this.itemView = listItemView;
    }

    @Override
    public final void onClick(View view) {
        boolean isVisible = false;
        // Zero is View.VISIBLE; INVISIBLE and GONE both count as not visible.
        if (this.itemView.expandedView.getVisibility() == 0) {
            isVisible = true;
        }
        if (!isVisible) {
            // The cast requires the view to live inside a FragmentActivity.
            AppNavigator.openWebPage((android.support.v4.app.FragmentActivity) this.itemView.expandedView.getContext(), this.itemView.link);
        }
    }
}
