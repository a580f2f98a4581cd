/*
 * What the view shows depends on whether an AUTH value is stored when it is created. If one is, it
 * shows a logout button; if not, it shows a WebView on the login page and scans every finished
 * page for the cookie. Logging out clears the stored cookies, resets the app's cookies and leaves
 * the screen.
 */
package app.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockFragment;
import com.torlanix.shop.s000845.R;

/**
 * The account page. Logged out, it shows the site's login page; when a page of the site carries
 * the AUTH cookie the user has logged in: the cookie is stored, "onUserLoggedIn" is posted and the
 * login gate around this fragment (if any) shows its content. Logged in, it offers to log out.
 */
public final class LoginFragment extends SherlockFragment implements View.OnClickListener {

    private static final String AUTH_KEY = "com.torlanix.cookie.auth";
    private static final String LOGIN_URL = "https://tw.mall.example/V2/Login/Index?shopId=845";

    static boolean isLoggedIn(Context context) {
        // Logged in means only that an AUTH value is stored; this method makes no network check.
        return CookiePreferences.getInstance(context).preferences.getString(AUTH_KEY, null) != null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (isLoggedIn(getActivity())) {
            Button logout = new Button(getActivity());
            logout.setText(R.string.screen_login_logout);
            logout.setOnClickListener(this);
            return logout;
        }
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after each page load, so the cookie is picked up on whatever page follows
                // the login.
                onLoginPageLoaded(url);
            }
        });
        webView.loadUrl(LOGIN_URL);
        return webView;
    }

    private void onLoginPageLoaded(String url) {
        String cookies = CookieManager.getInstance().getCookie(url);
        // With no cookies yet, or with the fragment no longer attached, nothing can be stored.
        if (cookies == null || getActivity() == null) {
            return;
        }
        // "lang=tw; AUTH=abc" splits into "lang=tw" and "AUTH=abc", and the stored value is "abc",
        // the text after the five characters "AUTH=".
        for (String cookie : cookies.split(";")) {
            cookie = cookie.trim();
            if (cookie.startsWith("AUTH=")) {
                // commit writes before it returns, so isLoggedIn sees the value at once.
                CookiePreferences.getInstance(getActivity()).preferences.edit().putString(AUTH_KEY, cookie.substring(5)).commit();
                AppNavigator.restoreLoginCookies(getActivity());
                AppEventBus.getInstance().post("onUserLoggedIn");
                if (getParentFragment() instanceof ContentArgsFactory) {
                    ((ContentArgsFactory) getParentFragment()).onLoggedIn();
                }
                // Stops at the first AUTH cookie, so the event is posted once per page load.
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        CookiePreferences.getInstance(getActivity()).clearCookies();
        AppNavigator.resetCookies(getActivity());
        AppEventBus.getInstance().post("onUserLoggedOut");
        // Leaves the screen, so the logout button is not left showing.
        getActivity().onBackPressed();
    }
}
