/*
 * Stores a url argument. On create it sets the page url itself and titles the screen with the
 * intro string.
 */
package app.shop;

import android.os.Bundle;

import com.torlanix.shop.s000845.R;

/**
 * The shop's introduction: the page given to newInstance, by default the introduction of shop 845.
 */
public final class IntroduceFragment extends WebPageFragment {

    public static IntroduceFragment newInstance(String url) {
        IntroduceFragment fragment = new IntroduceFragment();
        Bundle args = new Bundle();
        args.putString("com.torlanix.extra.url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Formats shop 845 and t=1 into the introduce path; the url is assigned before
        // super.onCreate runs.
        url = String.format("http://tw.mall.example/shop/introduce/%d?t=%d&", 845, 1);
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.sidebar_intro));
    }
}
