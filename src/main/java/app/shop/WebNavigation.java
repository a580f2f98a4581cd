/*
 * Static helpers for links coming from web content. openTarget sends an already resolved target
 * either into the page container through AppUtils.showPage or out as a new activity. openUrl
 * passes a raw URL as an ACTION_VIEW intent to whichever app accepts it.
 */
package app.shop;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

/**
 * Opens links that a web page hands to the app.
 */
public final class WebNavigation {

    private WebNavigation() {
    }

    public static final class UrlNavigator {

        private UrlNavigator() {
        }

        /**
         * Opens a target from AppNavigator.resolveUrl: a page in the holder's content, or an
         * activity.
         */
        public static void openTarget(FragmentActivity activity, Object target) {
            if (target instanceof FragmentPageInfo) {
                AppUtils.showPage(activity, (FragmentPageInfo) target);
            } else if (target instanceof Intent) {
                // Any other target type, null included, fails both instanceof tests and is
                // ignored.
                activity.startActivity((Intent) target);
            }
        }

        /**
         * Hands a deep link this app does not open itself to the app that handles it.
         */
        public static void openUrl(FragmentActivity activity, String url) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
