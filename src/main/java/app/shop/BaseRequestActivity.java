package app.shop;

import android.os.Bundle;
import android.view.Window;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;
import com.torlanix.shop.s000845.R;

import java.util.ArrayList;

/**
 * Base activity for screens that fire requests. mRequestList holds the requests this activity
 * started, and error callbacks for any other request are ignored.
 */
public abstract class BaseRequestActivity extends SherlockFragmentActivity implements RequestDispatcher, RequestManager.RequestListener
{
    /**
     * {@code String} key under which {@link #mRequestList} is saved and restored.
     *
     * @see #onCreate(Bundle)
     * @see #onSaveInstanceState(Bundle)
     */
    private static final String SAVED_STATE_REQUEST_LIST = "savedStateRequestList";

    protected RequestManagerProvider mRequestManager;
    public ArrayList<Request> mRequestList;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before any content is set, so this call comes first in
        // onCreate.
        requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);

        super.onCreate(savedInstanceState);

        mRequestManager = RequestManagerProvider.get(this);

        // Restore the list of requests that were still running.
        if (savedInstanceState != null) {
            // onSaveInstanceState always stores this list, so a restored bundle carries it.
            mRequestList = savedInstanceState.getParcelableArrayList(SAVED_STATE_REQUEST_LIST);
        }
        else {
            mRequestList = new ArrayList<Request>();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // onPause detached this from its requests.
        mRequestManager.reattachListener(this, mRequestList);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Stop receiving request callbacks while paused.
        if (!mRequestList.isEmpty()) {
            // Without a request argument, this detaches the activity from every request. onResume
            // attaches it again to the tracked ones still in progress.
            mRequestManager.removeRequestListener(this);
        }

        setSupportProgressBarIndeterminateVisibility(false);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        // Save the pending requests so they can be restored on recreation.
        savedInstanceState.putParcelableArrayList(SAVED_STATE_REQUEST_LIST, mRequestList);
        super.onSaveInstanceState(savedInstanceState);
    }
    
    @Override
    public void onRequestConnectionError(Request request, int statusCode){
        // Only handle requests that this activity started.
        if (mRequestList.contains(request)) {
            // UI.
            setSupportProgressBarIndeterminateVisibility(false);
            mRequestList.remove(request);
            // The request is removed before this hook runs, so an override sees a list without the
            // failed request.
            onNetWorkFailed(request);
        }
    }
    
    /**
     * Custom errors are ignored. The request stays tracked and the spinner stays visible.
     */
    @Override
    public void onRequestCustomError(Request request, Bundle resultData)
    {
    }

    @Override
    public void onRequestDataError(Request request)
    {
        if (mRequestList.contains(request)) {
            // UI.
            setSupportProgressBarIndeterminateVisibility(false);
            mRequestList.remove(request);
            onNetWorkFailed(request);
        }
    }

    /**
     * Subclasses override this to react to a failed request. The default only shows a toast.
     */
    public void onNetWorkFailed(Request request)
    {
        AppUtils.showToast(getApplicationContext(), getText(R.string.network_error));
    }

    @Override
    public void fireRequest(Request request)
    {
        // UI

        setSupportProgressBarIndeterminateVisibility(true);

        // Execution
        mRequestManager.execute(request, this);
        // Every fired request is tracked here, so the error callbacks above accept it.
        mRequestList.add(request);
    }

    protected void unregisterRequest(Request request)
    {
        // The request stays in mRequestList.
        mRequestManager.removeRequestListener(this, request);
    }
}
