package app.shop;

import android.view.View;

final class VisibilityClickListener implements View.OnClickListener {
    private ItemViewHolders.ListItemView state;

    VisibilityClickListener(ItemViewHolders.ListItemView listItemView) {
        this.state = listItemView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean z = false;
        // 0 is View.VISIBLE, so the link opens only while the expanded view is INVISIBLE or GONE.
        if (this.state.expandedView.getVisibility() == 0) {
            z = true;
        }
        if (!z) {
            AppNavigator.openWebPage((android.support.v4.app.FragmentActivity) this.state.expandedView.getContext(), this.state.link);
        }
    }
}
