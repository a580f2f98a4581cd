/*
 * Shows the settings screen as a single TextView built in code, holding the app name and the
 * installed version. It also sets the action bar title to the sidebar's settings label.
 */
package app.shop;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.torlanix.shop.s000845.R;

/**
 * The settings page: the app's name and version.
 */
public final class SettingsFragment extends SherlockFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppNavigator.setActionBarTitle(getSherlockActivity(), R.string.sidebar_setting);
        TextView text = new TextView(getActivity());
        String version;
        try {
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up this app's own package normally succeeds; if it does not, the empty
            // version still lets the line show, with only the version part blank.
            version = "";
        }
        text.setText(getString(R.string.screen_settings_version, getString(R.string.app_name), version));
        return text;
    }
}
