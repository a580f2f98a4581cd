/*
 * Points the inherited url at the site's order-list page for shop 845 before super.onCreate, then
 * titles the action bar.
 */
package app.shop;

import android.os.Bundle;

import com.torlanix.shop.s000845.R;

/**
 * The member's orders: the site's page.
 */
public final class TradesOrderListFragment extends WebPageFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        url = GsonProvider.webUrl + "TradesOrder/List?shopId=845";
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.sidebar_trade));
    }
}
