/*
 * Fragment that loads the registration URL from GsonProvider and sets its action bar title from
 * the cannot-register string resource.
 */
package app.shop;

import android.os.Bundle;

import com.torlanix.shop.s000845.R;

public final class CantRegisterFragment extends BaseFragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        url = GsonProvider.registerUrl;
        super.onCreate(savedInstanceState);
        title = getString(R.string.actionbar_title_cant_register);
        setActionBarTitle(title);
    }
}
