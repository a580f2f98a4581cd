/*
 * Keeps a single RequestManager bound to TorlanixRequestService, rebuilt only when the caller's
 * application context changes; reattachListener lets a returning screen pick up its unfinished
 * requests.
 */
package app.shop;

import android.content.Context;

import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;

/**
 * The one app-wide RequestManager; it runs every request in TorlanixRequestService.
 */
public final class RequestManagerProvider extends RequestManager {

    private static RequestManagerProvider instance;
    private static Context applicationContext;

    private RequestManagerProvider(Context context) {
        super(context, TorlanixRequestService.class);
    }

    /**
     * One manager per application object; a process holds one, a test host may create a new one
     * for each test.
     */
    public static synchronized RequestManagerProvider get(Context context) {
        // The check is by identity: the same Application object keeps the instance, a different
        // one replaces it, and synchronized lets concurrent first calls create only one.
        if (instance == null || applicationContext != context.getApplicationContext()) {
            applicationContext = context.getApplicationContext();
            // The new manager gets the caller's context as passed, while the identity check uses
            // its application context.
            instance = new RequestManagerProvider(context);
        }
        return instance;
    }

    /**
     * Attaches the listener again to the tracked requests still in progress; those that ended
     * while it was detached are no longer tracked.
     */
    public void reattachListener(RequestListener listener, ArrayList<Request> requests) {
        // Iterates over a copy because requests shrinks inside the loop; removing from the list
        // being iterated would throw ConcurrentModificationException.
        for (Request request : new ArrayList<Request>(requests)) {
            if (isRequestInProgress(request)) {
                addRequestListener(listener, request);
            } else {
                // The caller's list is edited in place, so it afterwards holds only running
                // requests, e.g. three tracked with one finished leaves two.
                requests.remove(request);
            }
        }
    }
}
