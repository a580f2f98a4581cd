/*
 * Builds its layout in code, a web view under a centred progress bar. When a url argument exists,
 * RedirectUrlResolver runs on a new thread; the static helpers expose the private web view and
 * resultHandler, a RedirectResultHandler, to classes that hold only the controller.
 */
package app.shop;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * Follows one redirect of the page given under "com.torlanix.extra.url" (RedirectUrlResolver, off
 * the main thread) and shows where it leads. With "bundle.ismodifytitle" the page title becomes
 * the action bar title.
 */
public final class RedirectController extends SherlockFragment {

    View loadingView;
    private WebView webView;
    private Handler resultHandler;

    static void showRedirectResult(RedirectController owner, String url) {
        // Must run on the main thread, since WebView calls are tied to the thread that created the
        // view.
        owner.webView.loadUrl(url);
    }

    /** A link the web view cannot open (an app scheme) is not followed. */
    static boolean shouldKeepOriginalUrl(RedirectController owner, String url) {
        // Any URL starting with "http", https included, counts as loadable; e.g. "tel:123" returns
        // true and is kept.
        return !url.startsWith("http");
    }

    static Handler getResultHandler(RedirectController owner) {
        return owner.resultHandler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        webView = new WebView(getActivity());
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        if (getArguments() != null && getArguments().getBoolean("bundle.ismodifytitle")) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    // The title can arrive after the fragment has left its activity, hence the
                    // null check.
                    if (getSherlockActivity() != null) {
                        getSherlockActivity().getSupportActionBar().setTitle(title);
                    }
                }
            });
        }
        root.addView(webView);
        loadingView = new ProgressBar(getActivity());
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        // Created before the thread starts, so the handler exists whenever the resolver asks for
        // it.
        resultHandler = new RedirectResultHandler(this);
        String url = getArguments() == null ? null : getArguments().getString("com.torlanix.extra.url");
        if (url != null) {
            // The lookup runs off the main thread, so its network access does not block the UI.
            new Thread(new RedirectUrlResolver(this, url)).start();
        } else {
            // With no url nothing will load, so the spinner is hidden at once instead of spinning
            // forever.
            loadingView.setVisibility(View.GONE);
        }
        return root;
    }
}
