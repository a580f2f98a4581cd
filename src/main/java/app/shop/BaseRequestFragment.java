/*
 * Base fragment that runs DataDroid requests through the shared RequestManagerProvider and keeps
 * the ones it started in requestList. fireRequest shows the host activity's indeterminate progress
 * and adds the request. The connection and data error callbacks act only on tracked requests: they
 * remove the request and call onNetWorkFailed. The list is saved with the fragment's state and
 * restored in onCreate, which must run before onResume or onPause use it.
 */
package app.shop;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragment;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;
import com.torlanix.shop.s000845.R;

import java.util.ArrayList;

public abstract class BaseRequestFragment extends SherlockFragment implements RequestDispatcher, RequestManager.RequestListener {
    
    public ArrayList<Request> requestList;
    private RequestManagerProvider requestManager;
    
    @Override
    public void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);

        // The provider is obtained from the host activity, which is attached by the time onCreate
        // runs.
        requestManager = RequestManagerProvider.get(getActivity());
        
        if (savedState != null) {
            // Uses the same key as the activity base class; after recreation this holds the
            // requests that were tracked when state was saved.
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
            // This detaches the fragment from every request, not only the tracked ones. onResume
            // attaches it again to the tracked ones.
            requestManager.removeRequestListener(this);
        }
        
        // The spinner is hidden on every pause, even when requests are still running, and only
        // fireRequest shows it again.
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
    }
    
    @Override
    public void onSaveInstanceState(Bundle savedState)
    {
        super.onSaveInstanceState(savedState);
        // Written after super into the same Bundle that onCreate reads back.
        savedState.putParcelableArrayList("savedStateRequestList", requestList);
    }

    @Override
    public void onRequestConnectionError(Request request, int statusCode){
        // Only handle requests that this fragment started.
        if (requestList.contains(request)) {
            // UI.
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
            // Removal comes before the callback, so an override of onNetWorkFailed already sees
            // the request gone from requestList.
            requestList.remove(request);
            onNetWorkFailed(request);
        }
    }
    
    /**
     * Custom errors are not handled here, so such a request stays in requestList.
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
            onNetWorkFailed(request);
        }
    }

    /**
     * Default failure handling shows a network-error toast. Subclasses may override it, and it
     * runs once for each tracked request that fails.
     */
    public void onNetWorkFailed(Request request)
    {
        AppUtils.showToast(getActivity().getApplicationContext(), getText(R.string.network_error));
    }

    @Override
    public void fireRequest(Request request)
    {
        // UI

        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);

        // Execution
        requestManager.execute(request, this);
        // Only the two error callbacks here remove entries, so clearing a request after success is
        // left to subclasses.
        requestList.add(request);
    }

    /**
     * Drops the listener for this one request only, so the next onResume attaches to it again
     * while it is still tracked.
     */
    public final void unregisterRequest(Request request)
    {
        // The request stays in requestList.
        requestManager.removeRequestListener(this, request);
    }
}
