/*
 * Points the page at the site's base url before the base fragment is created, and uses the app
 * name as the title.
 */
package app.shop;

import android.os.Bundle;

import com.torlanix.shop.s000845.R;

/**
 * The mall's home: the site's front page.
 */
public final class MallHomeFragment extends WebPageFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        url = GsonProvider.webUrl;
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.app_name));
    }
}
