package app.shop;

import android.os.Bundle;

/**
 * A web page, the one named by the argument "com.torlanix.extra.url".
 */
public class BaseFragment2 extends BaseFragment {

    public static BaseFragment2 newInstance(String url, boolean loadHomeBtn) {
        BaseFragment2 f = new BaseFragment2();
        Bundle b = new Bundle();
        b.putString("com.torlanix.extra.url", url);
        f.setArguments(b);
        return f;
    }
}
