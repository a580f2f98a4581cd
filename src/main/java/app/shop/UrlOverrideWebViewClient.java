/*
 * WebView client for the info module detail page that takes over every link click. It first tries
 * to resolve the URL to an in-app target. If that fails, it opens a supported deep link or, as a
 * last resort, hands the URL to the app's web page opener.
 */
package app.shop;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlOverrideWebViewClient extends WebViewClient {

    private InfomoduleDetailFragment fragment;
    
    UrlOverrideWebViewClient(InfomoduleDetailFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final boolean shouldOverrideUrlLoading(WebView view, String url) 
    {            
        // A non-null result means the URL maps to a screen in the app.
        Object target = AppNavigator.resolveUrl(fragment.getActivity(), url);

        if (target != null) {
            WebNavigation.UrlNavigator.openTarget(fragment.getActivity(), target);
        } else if (AppNavigator.isDeepLinkSupported(url, false)) {
            WebNavigation.UrlNavigator.openUrl(fragment.getActivity(), url);
        } else {
            // Any other URL is handed to AppNavigator.openWebPage, which decides how it is shown.
            AppNavigator.openWebPage(fragment.getActivity(), url);
        }
        
        // Returning true means the WebView never loads the link itself, whichever branch ran.
        return true;
    }
}
