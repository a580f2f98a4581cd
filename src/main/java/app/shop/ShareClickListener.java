/*
 * Click handler for the detail page's share action: it opens the context menu registered on the
 * clicked view, so the share choices come from that menu.
 */
package app.shop;

import android.view.View;

/**
 * The share action opens the share menu registered on its view.
 */
final class ShareClickListener implements View.OnClickListener {

    private final InfomoduleDetailFragment fragment;

    ShareClickListener(InfomoduleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.getActivity().openContextMenu(view);
    }
}
