/*
 * Funnels each finished request of a content screen into one abstract hook, so subclasses handle
 * every result in one place.
 */
package app.shop;

import android.os.Bundle;

import com.foxykeep.datadroid.requestmanager.Request;

/**
 * A content screen: every request result is handed to onRequestResult, which decides whether the
 * request is still tracked in requestList.
 */
public abstract class BaseContentFragment extends BaseRequestFragment {

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Adds no bookkeeping of its own. The subclass does everything.
        onRequestResult(request, resultData);
    }

    protected abstract void onRequestResult(Request request, Bundle resultData);
}
