// Stand-in for DataDroid's RequestManager (com.foxykeep.datadroid, not served by any registry): starts
// the app's RequestService for each request and hands the result to the listeners still registered
// for that request, on the main thread. Written from the app's callers.
package com.foxykeep.datadroid.requestmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.foxykeep.datadroid.service.RequestService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The app subclasses this with its own service class. A request equal to one still in progress is
 * not started again: the new listener joins the running one.
 */
public abstract class RequestManager {

    /** Receives the outcome of the requests passed to {@link RequestManager#execute}. */
    public interface RequestListener {

        void onRequestFinished(Request request, Bundle resultData);

        void onRequestConnectionError(Request request, int statusCode);

        void onRequestDataError(Request request);

        void onRequestCustomError(Request request, Bundle resultData);
    }

    private final Context mContext;
    private final Class<? extends RequestService> mRequestService;
    private final HashMap<Request, RequestReceiver> mRequestReceiverMap = new HashMap<Request, RequestReceiver>();

    protected RequestManager(Context context, Class<? extends RequestService> requestService) {
        mContext = context.getApplicationContext();
        mRequestService = requestService;
    }

    public final void execute(Request request, RequestListener listener) {
        RequestReceiver receiver = mRequestReceiverMap.get(request);
        if (receiver == null) {
            receiver = new RequestReceiver(request);
            mRequestReceiverMap.put(request, receiver);
            Intent intent = new Intent(mContext, mRequestService);
            intent.putExtra(RequestService.INTENT_EXTRA_RECEIVER, receiver);
            intent.putExtra(RequestService.INTENT_EXTRA_REQUEST, request);
            mContext.startService(intent);
        }
        if (listener != null) {
            receiver.mListeners.add(listener);
        }
    }

    public final boolean isRequestInProgress(Request request) {
        return mRequestReceiverMap.containsKey(request);
    }

    /** Attaches the listener to the request while it is in progress. */
    public final void addRequestListener(RequestListener listener, Request request) {
        RequestReceiver receiver = mRequestReceiverMap.get(request);
        if (receiver != null) {
            receiver.mListeners.add(listener);
        }
    }

    /** Detaches the listener from every request in progress. */
    public final void removeRequestListener(RequestListener listener) {
        for (RequestReceiver receiver : mRequestReceiverMap.values()) {
            receiver.mListeners.remove(listener);
        }
    }

    public final void removeRequestListener(RequestListener listener, Request request) {
        RequestReceiver receiver = mRequestReceiverMap.get(request);
        if (receiver != null) {
            receiver.mListeners.remove(listener);
        }
    }

    private final class RequestReceiver extends ResultReceiver {

        private final Request mRequest;
        /**
         * Listeners are held strongly here, unlike DataDroid, which holds them weakly, so they
         * stay reachable until removed or the request ends.
         */
        private final Set<RequestListener> mListeners = new LinkedHashSet<RequestListener>();

        private final Handler mHandler = new Handler(Looper.getMainLooper());

        RequestReceiver(Request request) {
            super(new Handler(Looper.getMainLooper()));
            mRequest = request;
        }

        @Override
        protected void onReceiveResult(final int resultCode, final Bundle resultData) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // Some hosts deliver on the sender's thread: listeners always run on the main one.
                mHandler.post(new Runnable() {
                    public void run() {
                        onReceiveResult(resultCode, resultData);
                    }
                });
                return;
            }
            // No result is kept for memory-cached requests, unlike DataDroid, which can hand a
            // cached result to listeners added later.
            mRequestReceiverMap.remove(mRequest);
            for (RequestListener listener : new ArrayList<RequestListener>(mListeners)) {
                if (resultCode == RequestService.SUCCESS_CODE) {
                    listener.onRequestFinished(mRequest, resultData);
                } else if (resultData.getInt(RequestService.RECEIVER_EXTRA_ERROR_TYPE) == RequestService.ERROR_TYPE_CONNECTION) {
                    listener.onRequestConnectionError(mRequest,
                            resultData.getInt(RequestService.RECEIVER_EXTRA_CONNECTION_ERROR_STATUS_CODE));
                } else {
                    listener.onRequestDataError(mRequest);
                }
            }
        }
    }
}
