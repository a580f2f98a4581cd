/*
 * Builds the sidebar list from a SidebarAdapter held by a SidebarController and wrapped in a
 * SimpleSectionedListAdapter, and turns a tapped entry into navigation. A SidebarItem opens its
 * fragment class, a ShopCategory opens that category's list, and the host's sidebar closes
 * afterwards. Requests go through the shared request manager with this fragment as listener and
 * are recorded in pendingRequests. onPause forgets them and hides the spinner, so late results and
 * errors are ignored.
 */
package app.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;
import com.torlanix.MainActivity;
import com.torlanix.data.model.ShopCategory;
import com.torlanix.shop.s000845.R;
import com.torlanix.sidebar.SidebarAdapter;
import com.torlanix.sidebar.SimpleSectionedListAdapter;

import java.util.ArrayList;

/**
 * Sidebar menu: the rows of sidebarController.adapter with the headers of sectionAdapter. A tapped
 * row opens its fragment as the host's content. Fired requests are tracked in pendingRequests;
 * subclasses handle their results in onRequestFinished.
 */
public abstract class BaseSidebarFragment extends SherlockListFragment implements RequestDispatcher, RequestManager.RequestListener {

    protected SidebarController sidebarController;
    protected SimpleSectionedListAdapter sectionAdapter;
    protected final ArrayList<Request> pendingRequests = new ArrayList<Request>();
    private RequestManagerProvider requestManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestManager = RequestManagerProvider.get(getActivity());
        sidebarController = new SidebarController(new SidebarAdapter(getActivity()));
        // The sectioned adapter wraps the controller's adapter object, so both see the same rows.
        sectionAdapter = new SimpleSectionedListAdapter(getActivity(), sidebarController.adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here rather than in onCreate because the list view exists only once the view has
        // been created.
        setListAdapter(sectionAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Results of requests still running are not delivered to a paused sidebar.
        requestManager.removeRequestListener(this);
        pendingRequests.clear();
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
    }

    /**
     * Redraws the rows, e.g. after the user signed in or out.
     */
    protected void refreshMenu() {
        sectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Positions count the rows of the sectioned adapter, so the entry is taken from the list
        // view rather than from sidebarController.adapter.
        Object entry = l.getItemAtPosition(position);
        if (entry instanceof SidebarAdapter.SidebarItem) {
            SidebarAdapter.SidebarItem item = (SidebarAdapter.SidebarItem) entry;
            // An item with no fragment class does nothing, and the sidebar stays open.
            if (item.fragmentClass == null) {
                return;
            }
            if (item.loginRequired && !LoginFragment.isLoggedIn(getActivity())) {
                // While no one is logged in, items that need a login go through
                // AppNavigator.openContentFragment instead of being shown directly.
                AppNavigator.openContentFragment(getActivity(), item.fragmentClass.getName(), item.args, true, 0);
            } else {
                FragmentPageInfo page = new FragmentPageInfo(getActivity());
                // Otherwise the fragment is built with the item's own arguments and shown as a
                // page.
                page.fragment = Fragment.instantiate(getActivity(), item.fragmentClass.getName(), item.args);
                AppUtils.showPage(getActivity(), page);
            }
        } else if (entry instanceof ShopCategory) {
            AppNavigator.openCategoryList(getActivity(), ((ShopCategory) entry).CategoryId, null);
        }
        // Runs for every entry type, including entries that match neither branch; other host
        // activities keep their sidebar as it is.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).closeSidebar();
        }
    }

    @Override
    public void fireRequest(Request request) {
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
        requestManager.execute(request, this);
        pendingRequests.add(request);
    }

    @Override
    public void onRequestConnectionError(Request request, int statusCode) {
        onRequestDataError(request);
    }

    @Override
    public void onRequestDataError(Request request) {
        // Only a tracked request clears the spinner and toasts; after onPause the list is empty,
        // so nothing is shown.
        if (pendingRequests.remove(request)) {
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
            AppUtils.showToast(getActivity().getApplicationContext(), getText(R.string.network_error));
        }
    }

    @Override
    public void onRequestCustomError(Request request, Bundle resultData) {
        onRequestDataError(request);
    }
}
