// Stand-in for the Facebook SDK 3.x Request (a sign-in service not present here): a Graph API call
// whose Callback receives the Response. No Graph service answers here, so the response carries no
// graph object; it is delivered on the main thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public class Request {

    public interface Callback {
        void onCompleted(Response response);
    }

    private final Callback callback;

    private Request(Callback callback) {
        this.callback = callback;
    }

    /**
     * The session and graph path are ignored, unlike the SDK, which sends them to the Graph API.
     */
    public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
        return new Request(callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.onCompleted(new Response(null));
                }
            }
        });
    }
}
