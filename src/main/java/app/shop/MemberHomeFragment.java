/*
 * Sets the page to the site's Member/Home path before the base fragment is created, and titles the
 * screen as the member home.
 */
package app.shop;

import android.os.Bundle;

import com.torlanix.shop.s000845.R;

/**
 * The member's home in the mall: the site's page.
 */
public final class MemberHomeFragment extends WebPageFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        url = GsonProvider.webUrl + "Member/Home";
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.screen_member_home));
    }
}
