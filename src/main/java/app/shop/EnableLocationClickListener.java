/*
 * A dialog button listener that hands its fragment to O2oShopListFragment.openLocationSettings,
 * whichever button it is attached to.
 */
package app.shop;

import android.content.DialogInterface;

/**
 * "Enable" in the location-off dialog opens the location settings.
 */
final class EnableLocationClickListener implements DialogInterface.OnClickListener {

    private final O2oShopListFragment fragment;

    EnableLocationClickListener(O2oShopListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        O2oShopListFragment.openLocationSettings(fragment);
    }
}
