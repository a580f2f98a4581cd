/*
 * Points the inherited url at the site's trace-list page for shop 845, then titles the action bar.
 */
package app.shop;

import android.os.Bundle;

import com.torlanix.shop.s000845.R;

/**
 * The member's favourite sale pages: the site's page.
 */
public final class TraceSalePageListFragment extends WebPageFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The url is assigned before super.onCreate runs, so the base class already has it during
        // its own creation.
        url = GsonProvider.webUrl + "TraceList/SalePage?shopId=845";
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.sidebar_trace_salepage));
    }
}
