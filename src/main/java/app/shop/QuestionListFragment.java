/*
 * Same pattern as the notification screen: url is assigned before the base onCreate runs, and the
 * action bar title is set after it.
 */
package app.shop;

import android.os.Bundle;

import com.torlanix.shop.s000845.R;

/**
 * The member's questions to the shop and their answers: the site's page.
 */
public final class QuestionListFragment extends WebPageFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        url = GsonProvider.webUrl + "Question/List?shopId=845";
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.sidebar_shop_qa_service));
    }
}
