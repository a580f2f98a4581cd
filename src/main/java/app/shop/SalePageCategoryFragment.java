/*
 * Keeps a growing adapter of SalePageShort items and pages through the server in steps of
 * PAGE_SIZE, using the adapter's count as the next start index. load picks the request from the
 * fragment arguments, and onRequestFinished appends each page and decides from its size whether
 * more may follow. requestList holds the awaited requests; answers not found in it are ignored.
 * onScroll loads again only when the list end is visible, nothing is pending and the last page was
 * full. Row taps come back to onClick, which opens the product tab.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.foxykeep.datadroid.requestmanager.Request;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlanix.data.model.SalePageList;
import com.torlanix.data.model.SalePageShort;
import com.torlanix.shop.s000845.R;

/**
 * The sale pages of a category (requests 300, then 301 for each further page) or of a keyword
 * search (401), a page more each time the list is scrolled to its end. A tap opens the sale page.
 */
public final class SalePageCategoryFragment extends BaseRequestListFragment
        implements View.OnClickListener, AbsListView.OnScrollListener {

    /**
     * Items asked for per request. A page with exactly this many means another may follow: 20
     * loads again, 13 stops.
     */
    private static final int PAGE_SIZE = 20;

    private BaseArrayAdapter<SalePageShort> adapter;
    /**
     * Starts true and is set after each response. Once a short or empty page arrives, scrolling
     * loads nothing more.
     */
    private boolean hasMore = true;

    /**
     * Puts keyword, category and ordering into the arguments that load and onClick read later.
     */
    public static SalePageCategoryFragment newInstance(String keyword, int categoryId, CategoryType categoryType,
            ListMode listMode, OrderByType orderBy, boolean loadHomeBtn) {
        SalePageCategoryFragment fragment = new SalePageCategoryFragment();
        Bundle args = new Bundle();
        args.putString("com.torlanix.extra.keyword", keyword);
        args.putInt("com.torlanix.extra.categoryId", categoryId);
        args.putSerializable("com.torlanix.extra.categoryType", categoryType);
        args.putSerializable("com.torlanix.extra.listMode", listMode);
        args.putSerializable("com.torlanix.extra.orderBy", orderBy);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Search variant: no category (-1), no list mode, order OrderByType.c, plus the shop id that
     * only the keyword branch of load reads.
     */
    public static SalePageCategoryFragment newInstance(String keyword, CategoryType categoryType, int shopId) {
        SalePageCategoryFragment fragment = newInstance(keyword, -1, categoryType, null, OrderByType.c, false);
        fragment.getArguments().putInt("com.torlanix.extra.shopId", shopId);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Rows are SalePageRow holders. The fragment is the adapter's extra, which each row casts
        // to View.OnClickListener, so taps land in onClick.
        adapter = new BaseArrayAdapter<SalePageShort>(getActivity(), SalePageRow.class);
        adapter.extra = this;
        setListAdapter(adapter);
        setEmptyText(getString(R.string.screen_list_empty));
        getListView().setOnScrollListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when nothing is shown, so coming back keeps the pages already loaded. A first
        // page still pending at onPause is fired again, because the adapter is still empty.
        if (adapter.isEmpty()) {
            load();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The base stops listening to unfinished requests; they are fired again when needed.
        requestList.clear();
    }

    private void load() {
        Bundle args = getArguments();
        // Null when the arguments carry no order; OrderByType.c is then used, the same default the
        // search factory sets.
        OrderByType orderBy = (OrderByType) args.getSerializable("com.torlanix.extra.orderBy");
        if (orderBy == null) {
            orderBy = OrderByType.c;
        }
        String keyword = args.getString("com.torlanix.extra.keyword");
        int categoryId = args.getInt("com.torlanix.extra.categoryId");
        // The next start index is the number of items shown: 0, then 20, 40 and so on while pages
        // come back full.
        int start = adapter.getCount();
        // A non-null keyword always wins, even when a category id is set. Category browsing uses a
        // different request for the first page than for later ones.
        if (keyword != null) {
            fireRequest(AppNavigator.createSearchRequest(keyword, orderBy, args.getInt("com.torlanix.extra.shopId"), start, PAGE_SIZE));
        } else if (start == 0) {
            fireRequest(AppNavigator.createCategoryRequest(categoryId, orderBy, start, PAGE_SIZE));
        } else {
            fireRequest(AppNavigator.createCategoryPageRequest(categoryId, orderBy, start, PAGE_SIZE));
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle data) {
        // Answers to requests no longer listed, such as those dropped at onPause, are ignored, and
        // nothing is appended.
        if (!requestList.remove(request)) {
            return;
        }
        // Turns off the action bar's indeterminate progress whenever a listed response arrives,
        // even an empty one.
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
        SalePageList list = data.getParcelable("com.torlanix.extra.salePageList");
        // Computed from the response alone. A null list, a null List field or fewer than PAGE_SIZE
        // items end paging; 20 items keep it on, 7 turn it off.
        hasMore = list != null && list.List != null && list.List.size() == PAGE_SIZE;
        // A null result leaves the adapter unchanged, so the empty text shows if nothing was
        // loaded before.
        if (list != null && list.List != null) {
            adapter.items.addAll(list.List);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The totalItemCount check leaves the first load to onResume, and the empty requestList
        // check stops repeated scroll events from firing duplicate requests. Example: 20 rows,
        // first visible 14, 6 visible gives 14 + 6 ≥ 20, so load asks for start 20.
        if (hasMore && requestList.isEmpty() && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            load();
        }
    }

    /**
     * Nothing to do here; paging reacts only to scroll positions in onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onClick(View v) {
        // SalePageRow.bindView sets this tag on both the picture and the title, so either view
        // arrives here with the row's item.
        SalePageShort salePage = (SalePageShort) v.getTag();
        // The fragment's category id and type are passed along. After a search they are -1 and the
        // type given to the search factory.
        AppNavigator.openProductTab(getActivity(), salePage.SalePageId,
                getArguments().getInt("com.torlanix.extra.categoryId"),
                (CategoryType) getArguments().getSerializable("com.torlanix.extra.categoryType"));
    }

    /**
     * A sale page row: picture, title and price. Picture and title carry the SalePageShort as their
     * tag and open it through the View.OnClickListener the adapter passes as its extra.
     */
    public static final class SalePageRow extends ViewHolderBase {

        /**
         * Filled once by createView and reused by every later bindView on this holder.
         */
        private View view;
        private View picture;
        private View title;

        @Override
        public View createView(Context context) {
            // Inflated with no parent, so the layout attributes of the XML root are ignored.
            view = LayoutInflater.from(context).inflate(R.layout.salepage_list_small_item, null);
            picture = view.findViewById(R.id.salepage_list_small_item_pic);
            title = view.findViewById(R.id.salepage_list_small_item_title);
            return view;
        }

        @Override
        public void bindView(Context context, ImageLoader imageLoader, Object item, Object extra) {
            // The same tile binding as SalePageGridView and SalePageGridAdapter, so a sale page
            // looks alike in all three.
            SalePageGridView.bindTile(view, (SalePageShort) item);
            picture.setTag(item);
            title.setTag(item);
            // extra must be a View.OnClickListener; onActivityCreated passes the fragment itself.
            picture.setOnClickListener((View.OnClickListener) extra);
            title.setOnClickListener((View.OnClickListener) extra);
        }
    }
}
