/*
 * Builds a page holding a new ShopMapFragment with the arguments the list fragment prepared, then
 * shows it over the current screen. Which dialog button was pressed is not checked.
 */
package app.shop;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * "Ignore" in the location-off dialog opens the store map anyway, with the prepared arguments.
 */
final class IgnoreLocationClickListener implements DialogInterface.OnClickListener {

    private final O2oShopListFragment fragment;
    private final Bundle mapArgs;

    IgnoreLocationClickListener(O2oShopListFragment fragment, Bundle mapArgs) {
        this.fragment = fragment;
        this.mapArgs = mapArgs;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FragmentPageInfo page = new FragmentPageInfo(fragment.getActivity());
        page.fragment = Fragment.instantiate(O2oShopListFragment.getAttachedContext(fragment), ShopMapFragment.class.getName(), mapArgs);
        // Placed on the back stack, so Back returns to the store list.
        page.addToBackStack = true;
        AppUtils.showPage(fragment.getActivity(), page);
    }
}
