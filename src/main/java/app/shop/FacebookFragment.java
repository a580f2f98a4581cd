/*
 * Fragment that shows a Facebook page; its factory methods place the target URL in the fragment
 * arguments under the url extra key.
 */
package app.shop;

import android.os.Bundle;

import com.torlanix.data.model.FBData;

public final class FacebookFragment extends BaseFragment {

    public static FacebookFragment newInstance(String url) {
        FacebookFragment f = new FacebookFragment();
        Bundle b = new Bundle();
        b.putString("com.torlanix.extra.url", url);
        f.setArguments(b);
        return f;
    }

    public static FacebookFragment newInstanceForFbData(FBData fbData, boolean isMainFbData) {
        FacebookFragment f = new FacebookFragment();
        Bundle b = new Bundle();
        // A main FBData uses its own link. Any other FBData gets a page address made of the
        // Facebook base address followed by its id; for example, id 123 gives the base address
        // ending in 123.
        if (isMainFbData)
            b.putString("com.torlanix.extra.url", fbData.getLink());
        else
            b.putString("com.torlanix.extra.url", (new StringBuilder("http://www.facebook.com/")).append(fbData.getId()).toString());
        f.setArguments(b);
        return f;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the base class runs with the Facebook base address
        // already in the url field.
        url = "http://www.facebook.com/";
        super.onCreate(savedInstanceState);
    }
}
