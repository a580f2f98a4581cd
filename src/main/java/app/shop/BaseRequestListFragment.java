/*
 * List-fragment version of the request base: it tracks the requests it fires in requestList,
 * detaches its listener in onPause and reattaches it in onResume. A connection error or a data
 * error on a tracked request hides the host's progress, untracks the request and shows a
 * network-error toast. Unlike the plain fragment base, it has no onNetWorkFailed hook, so
 * subclasses cannot replace the failure toast. The list is kept in saved state under the shared
 * key.
 */
package app.shop;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockListFragment;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;
import com.torlanix.shop.s000845.R;

import java.util.ArrayList;

public abstract class BaseRequestListFragment extends SherlockListFragment implements RequestDispatcher, RequestManager.RequestListener {
    
    public ArrayList<Request> requestList;
    private RequestManagerProvider requestManager;
    
    @Override
    public void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);

        // The host activity supplies the context for the shared provider, and it is attached when
        // onCreate runs.
        requestManager = RequestManagerProvider.get(getActivity());
        
        if (savedState != null) {
            // Restores the requests that were tracked when state was last saved, so their
            // callbacks can still be matched after recreation.
            requestList = savedState.getParcelableArrayList("savedStateRequestList");
        }
        else {
            requestList = new ArrayList<Request>();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // onPause detached this from its requests.
        requestManager.reattachListener(this, requestList);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (!requestList.isEmpty()) {
            // This detaches the fragment from every request; onResume attaches it again to the
            // tracked ones.
            requestManager.removeRequestListener(this);
        }
        
        // The progress indicator is turned off on every pause, including while tracked requests
        // are pending.
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
    }
    
    @Override
    public void onSaveInstanceState(Bundle savedState)
    {
        super.onSaveInstanceState(savedState);
        // Stored after super under the key onCreate reads.
        savedState.putParcelableArrayList("savedStateRequestList", requestList);
    }

    @Override
    public void onRequestConnectionError(Request request, int statusCode){
        // Only handle requests that this fragment started.
        if (requestList.contains(request)) {
            // UI.
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
            // The request is untracked before the toast, so a second error callback for it is
            // ignored by the contains check.
            requestList.remove(request);
            AppUtils.showToast(getActivity().getApplicationContext(), getText(R.string.network_error));
        }
    }
    
    /**
     * Custom errors leave the request tracked and the progress indicator unchanged.
     */
    @Override
    public void onRequestCustomError(Request request, Bundle resultData)
    {
    }

    @Override
    public void onRequestDataError(Request request)
    {
        if (requestList.contains(request)) {
            // UI.
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
            requestList.remove(request);
            AppUtils.showToast(getActivity().getApplicationContext(), getText(R.string.network_error));
        }
    }

    @Override
    public void fireRequest(Request request)
    {
        // UI

        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);

        // Execution
        requestManager.execute(request, this);
        // Tracking starts only after execute is called. Entries are removed only by the error
        // callbacks shown here.
        requestList.add(request);
    }

    /**
     * Removes the listener for just this request. It stays in requestList, so onResume attaches to
     * it again.
     */
    public final void unregisterRequest(Request request)
    {
        // The request stays in requestList.
        requestManager.removeRequestListener(this, request);
    }
}
