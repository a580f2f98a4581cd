/*
 * A BaseFragment built through newInstance, which puts the given URL into a new arguments Bundle
 * under com.torlanix.extra.url.
 */
package app.shop;

import android.os.Bundle;

/**
 * A web page, the one named by the argument "com.torlanix.extra.url".
 */
public class WebPageFragment extends BaseFragment {

    public static WebPageFragment newInstance(String url, boolean loadHomeBtn) {
        WebPageFragment f = new WebPageFragment();
        Bundle b = new Bundle();
        b.putString("com.torlanix.extra.url", url);
        f.setArguments(b);
        return f;
    }
}
