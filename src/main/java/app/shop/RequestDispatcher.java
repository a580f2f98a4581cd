package app.shop;

import com.foxykeep.datadroid.requestmanager.Request;

/**
 * Callers hand over a built Request; when and how it runs depends on the implementation.
 */
public interface RequestDispatcher {

    /**
     * Sends the given request.
     *
     * @param request
     */
    void fireRequest(Request request);

}
