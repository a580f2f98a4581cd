/*
 * Callback that receives the Request to be fired again.
 */
package app.shop;

import com.foxykeep.datadroid.requestmanager.Request;

/**
 * Fires a failed request again.
 */
public interface RetryListener {

    void retryRequest(Request request);
}
