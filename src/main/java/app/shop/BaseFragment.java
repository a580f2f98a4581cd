/*
 * Shows a web page in a WebView and sends data requests through the shared request manager, with
 * itself as the listener. fireRequest turns the action bar spinner on and records each request in
 * requests. The error callbacks toast and hide the spinner only for recorded requests. onPause
 * drops the listener and the records, so results that arrive later are ignored. Subclasses choose
 * the page by setting url before calling onCreate, and extend onRequestFinished, which passes
 * tracked results to the favourite handler and leaves removing them to the subclass.
 */
package app.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.SherlockFragment;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;
import com.torlanix.shop.s000845.R;

import java.util.ArrayList;

/**
 * Base screen: by default a web page of url, which the argument "com.torlanix.extra.url"
 * overrides. Fired requests are tracked in requests; subclasses handle their results in
 * onRequestFinished after calling this one.
 */
public abstract class BaseFragment extends SherlockFragment implements RequestDispatcher, RequestManager.RequestListener {

    protected String url;
    protected String title;
    /**
     * Requests fired since the last pause. Membership decides whether a callback is acted on, and
     * this class removes entries only on error.
     */
    final ArrayList<Request> requests = new ArrayList<Request>();
    /** Set by screens with favourite check boxes; its store records the favourite results. */
    CheckBoxClickHandler checkBoxClickHandler;
    private RequestManagerProvider requestManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestManager = RequestManagerProvider.get(getActivity());
        // The argument is read after a subclass has set url, so a passed url wins over the
        // subclass default.
        if (getArguments() != null && getArguments().containsKey("com.torlanix.extra.url")) {
            url = getArguments().getString("com.torlanix.extra.url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        return webView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Results of requests still running are not delivered to a paused screen.
        requestManager.removeRequestListener(this);
        requests.clear();
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
    }

    protected void setActionBarTitle(String title) {
        AppNavigator.setActionBarTitle(getSherlockActivity(), title);
    }

    @Override
    public void fireRequest(Request request) {
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
        requestManager.execute(request, this);
        requests.add(request);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Checks membership without removing, so a subclass calls this first and removes the
        // request afterwards.
        if (checkBoxClickHandler != null && requests.contains(request)) {
            checkBoxClickHandler.favorites.handleFavoriteResult(request, resultData);
        }
    }

    @Override
    public void onRequestConnectionError(Request request, int statusCode) {
        onRequestDataError(request);
    }

    @Override
    public void onRequestDataError(Request request) {
        // remove returns false for requests dropped by onPause or never fired here, so no toast
        // appears for them and each error is reported once.
        if (requests.remove(request)) {
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
            AppUtils.showToast(getActivity().getApplicationContext(), getText(R.string.network_error));
        }
    }

    @Override
    public void onRequestCustomError(Request request, Bundle resultData) {
        onRequestDataError(request);
    }
}
