/*
 * Forwards a tap on the header to O2oShopListFragment.showShopMap for the fragment given at
 * construction; the tapped view itself is not used.
 */
package app.shop;

import android.view.View;

/**
 * The store count header opens the map of the listed stores.
 */
final class HeaderClickListener implements View.OnClickListener {

    private final O2oShopListFragment fragment;

    HeaderClickListener(O2oShopListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        O2oShopListFragment.showShopMap(fragment);
    }
}
