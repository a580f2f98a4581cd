/*
 * Points the inherited web page screen at the notification list address before the base onCreate
 * runs, then sets the action bar title after it.
 */
package app.shop;

import android.os.Bundle;

import com.torlanix.shop.s000845.R;

/**
 * The shop's announcements and notifications: the site's page.
 */
public final class NotificationCenterFragment extends WebPageFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        url = GsonProvider.webUrl + "Notification/List?shopId=845";
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.sidebar_notify_announce));
    }
}
