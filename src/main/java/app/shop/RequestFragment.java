/*
 * Wraps the base request callbacks so every result and network failure also ends the
 * pull-to-refresh spinner; a concrete subclass must implement onRefresh, and while
 * swipeRefreshLayout is null the stop is skipped.
 */
package app.shop;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.foxykeep.datadroid.requestmanager.Request;

/**
 * A content screen with pull to refresh. The refresh spinner stops when a result or a failure
 * arrives.
 */
public abstract class RequestFragment extends BaseContentFragment implements SwipeRefreshLayout.OnRefreshListener {

    protected SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        super.onRequestFinished(request, resultData);
        stopRefreshing();
    }

    @Override
    public void onNetWorkFailed(Request request) {
        // On failure the spinner stops before the base handler runs, the opposite order to
        // onRequestFinished.
        stopRefreshing();
        super.onNetWorkFailed(request);
    }

    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
