/*
 * Shows one kind of info module item in a list that grows page by page. onResume loads the first
 * page when the list is empty, and onScroll asks for the next page when the last row comes into
 * view. Each request asks for PAGE_SIZE items starting at the adapter's current count.
 * onRequestFinished appends the returned items and stops paging once a page comes back short or
 * missing. Only one page request runs at a time, and onPause clears requestList so results
 * arriving afterwards are dropped.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.foxykeep.datadroid.requestmanager.Request;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlanix.data.model.php.PhpInfomoduleItem;
import com.torlanix.shop.s000845.R;

import java.util.ArrayList;

/**
 * The info module list of one kind (article, album or video) of a shop, fetched page by page (1601)
 * as the list is scrolled to its end. A tapped item opens its detail page.
 */
public class ContentListFactory extends BaseRequestListFragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    private static final int PAGE_SIZE = 20;

    private BaseArrayAdapter<PhpInfomoduleItem> adapter;
    private String type;
    /**
     * Set once a page comes back with fewer than PAGE_SIZE items, or none. Nothing resets it, so
     * this fragment stops fetching for good.
     */
    private boolean lastPageLoaded;

    public static ContentListFactory create(int shopId, InfomoduleType type, boolean showActionBarTitle, String actionBarTitle) {
        ContentListFactory f = new ContentListFactory();
        Bundle args = new Bundle();
        args.putInt("infomoduleListId", shopId);
        // The enum name in lower case becomes part of the request URL path and the detail type;
        // e.g. a constant named Article gives "article".
        args.putString("infomoduleType", type.name().toLowerCase());
        args.putString("actionBarTitle", actionBarTitle);
        args.putBoolean("isShowActionBarTitle", showActionBarTitle);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getString("infomoduleType");
        adapter = new BaseArrayAdapter<PhpInfomoduleItem>(getActivity(), ItemView.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListAdapter(adapter);
        getListView().setOnItemClickListener(this);
        getListView().setOnScrollListener(this);
        if (getArguments().getBoolean("isShowActionBarTitle")) {
            AppNavigator.setActionBarTitle(getSherlockActivity(), getArguments().getString("actionBarTitle"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an empty adapter triggers a load, so returning to a filled list does not fetch page
        // one again.
        if (adapter.getCount() == 0) {
            loadNextPage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Requests still running are no longer delivered here.
        requestList.clear();
    }

    private void loadNextPage() {
        // A request that is already tracked, or a finished list, stops a second fetch, e.g. from
        // several scroll events in a row.
        if (!requestList.isEmpty() || lastPageLoaded) {
            return;
        }
        Request request = new Request(1601);
        request.put("infoModuleListUrl", "https://api2.store.example/o2o/api/" + type + "/list/");
        request.put("infoModuleListId", String.valueOf(getArguments().getInt("infomoduleListId")));
        // The start index is the number of items already shown: 0, 20 and 40 for the first three
        // pages.
        request.put("infoModuleStartIndex", String.valueOf(adapter.getCount()));
        request.put("infoModuleMaxCount", String.valueOf(PAGE_SIZE));
        request.setMemoryCacheEnabled(true);
        fireRequest(request);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // A request not in requestList, such as one cleared by onPause, is ignored.
        if (!requestList.remove(request)) {
            return;
        }
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
        ArrayList<PhpInfomoduleItem> page = resultData.getParcelableArrayList("com.torlanix.extra.php.infomodule.list");
        // Example: 45 items arrive as pages of 20, 20 and 5; the page of 5 sets the flag, and no
        // fourth request is sent.
        lastPageLoaded = page == null || page.size() < PAGE_SIZE;
        if (page != null) {
            adapter.items.addAll(page);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // E.g. first visible row 12, 8 rows visible, 20 in total: 12 + 8 reaches 20, so the next
        // page is requested. An empty list never triggers a load here.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadNextPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FragmentPageInfo page = new FragmentPageInfo(getActivity());
        // The detail screen gets the same lower-case type string and the item's id. The page joins
        // the back stack, so going back returns to the list.
        page.fragment = InfomoduleDetailFragment.newInstance(type, adapter.getItem(position).id);
        page.addToBackStack = true;
        AppUtils.showPage(getActivity(), page);
    }

    /** A list row: picture, title and publish date. */
    public static final class ItemView extends ViewHolderBase {
        private ImageView picture;
        private TextView title;
        private TextView date;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.content_list_row, null);
            picture = (ImageView) view.findViewById(R.id.content_list_row_pic);
            title = (TextView) view.findViewById(R.id.content_list_row_title);
            date = (TextView) view.findViewById(R.id.content_list_row_date);
            return view;
        }

        @Override
        public void bindView(Context context, ImageLoader imageLoader, Object item, Object extra) {
            PhpInfomoduleItem entry = (PhpInfomoduleItem) item;
            // The item's uuid is passed to the image loader as the image address.
            imageLoader.displayImage(entry.uuid, picture);
            // A null title or date shows as empty text.
            title.setText(StringUtils.nullToEmpty(entry.title));
            date.setText(StringUtils.nullToEmpty(entry.published_date));
        }
    }
}
