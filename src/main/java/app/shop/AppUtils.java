/*
 * Static helpers shared across the shop screens: shop-id checks and package names, fragment page
 * switching, action bar titles, string and size formatting, a notification id counter and logging
 * under one tag. Their only state is the current shop id and the notification counter.
 */
package app.shop;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.torlanix.TorlaNixApp;
import com.torlanix.shop.s000845.R;

/**
 * App-wide helpers: shop tests, page opening, action bar, formatting, logging.
 */
public final class AppUtils {

    private static final String TAG = "TorlaNix";

    /** The mall's own shop id: items and searches of no single shop belong to it. */
    public static final int MALL_SHOP_ID = 0;

    /**
     * Set through setShopId and not read anywhere in this class.
     */
    private static int shopId;
    /**
     * Starts at 0, so the first nextNotificationId call returns 1.
     */
    private static int notificationId = 0;

    private AppUtils() {
    }

    // ~ Shops

    public static void setShopId(int id) {
        shopId = id;
    }

    /** True for the mall's shop id. */
    public static boolean isMallHomeShop(int id) {
        return id == MALL_SHOP_ID;
    }

    /** Shops with the e-coupon menu always on and no info module menus: this app's shop. */
    public static boolean isSpecialShop(int id) {
        return id == 845;
    }

    /** Package name of a shop's own app, e.g. 845 gives com.torlanix.shop.s000845. */
    public static String getAppPackage(int id) {
        // The id is zero-padded to six digits, so 845 gives s000845. An id longer than six digits
        // is written out in full.
        return String.format("com.torlanix.shop.s%06d", id);
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that is
            // the only case that returns false.
            TorlaNixApp.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // ~ Pages

    /**
     * Shows the page's fragment in place of the holder's content (R.id.content_frame), on the back
     * stack when the page asks for it, with the page's slide animations.
     */
    public static void showPage(FragmentActivity activity, FragmentPageInfo page) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // With no transition the default fragment animations apply. The four keys give the enter
        // and exit animations for both the push and the pop of this page.
        if (page.transition != null) {
            transaction.setCustomAnimations(page.transition.get(AnimationTransitions.enterKey),
                    page.transition.get(AnimationTransitions.leaveKey),
                    page.transition.get(AnimationTransitions.enterPopKey),
                    page.transition.get(AnimationTransitions.leavePopKey));
        }
        // replace removes whatever fragment is currently in content_frame.
        transaction.replace(R.id.content_frame, page.fragment);
        if (page.addToBackStack) {
            // A null back-stack name means a later Back pops just this transaction.
            transaction.addToBackStack(null);
        }
        // commit is asynchronous and throws if the activity has already saved its state.
        transaction.commit();
    }

    /**
     * Puts AppNavigator's centred title in the action bar; showHome adds the up arrow to the home icon.
     */
    public static void setupActionBar(ActionBar actionBar, Activity activity, boolean showHome, String title) {
        // The cast requires the activity to be a SherlockFragmentActivity, or a ClassCastException
        // is thrown.
        AppNavigator.setActionBarTitle((SherlockFragmentActivity) activity, title);
        actionBar.setDisplayHomeAsUpEnabled(showHome);
    }

    public static void setupActionBar(ActionBar actionBar, Activity activity, boolean showHome, int titleRes) {
        // Resolves the string resource, then uses the String overload.
        setupActionBar(actionBar, activity, showHome, activity.getString(titleRes));
    }

    public static View findView(View root, int id) {
        return root.findViewById(id);
    }

    public static void showToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** A new id for each notification, so none replaces an earlier one. */
    public static synchronized int nextNotificationId() {
        // Synchronized so that two threads never receive the same id.
        return ++notificationId;
    }

    // ~ Formatting

    /** The order name the list APIs take; no order gives the shop's own (c). */
    public static OrderByType.ApiOrderBy toApiOrderBy(OrderByType orderBy) {
        // A null order falls back to OrderByType.c before its apiOrderBy is read.
        return (orderBy == null ? OrderByType.c : orderBy).apiOrderBy;
    }

    /**
     * An image address without its scheme, for the callers that put "http:" before it:
     * "http://a/b.jpg" and "//a/b.jpg" both give "//a/b.jpg".
     */
    public static String resolveImageUrl(String url) {
        // Only a leading scheme is stripped. "https:" is one character longer, hence substring(6).
        // A null url throws a NullPointerException.
        if (url.startsWith("http:")) {
            return url.substring(5);
        }
        if (url.startsWith("https:")) {
            return url.substring(6);
        }
        return url;
    }

    /** Start and end dates of a period, e.g. "2014/05/01 ~ 2014/05/31". */
    public static String formatPeriod(String startTime, String endTime) {
        return formatDate(startTime) + " ~ " + formatDate(endTime);
    }

    /** "2014-05-01T10:00:00" gives "2014/05/01". */
    private static String formatDate(String time) {
        int t = time.indexOf('T');
        // A time with no 'T' keeps its full text, with dashes still turned into slashes.
        return (t < 0 ? time : time.substring(0, t)).replace('-', '/');
    }

    public static int getScreenWidth() {
        return TorlaNixApp.getAppResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel. At density 1.5, 3 dp gives 4.5, which rounds to 5.
        return Math.round(dp * TorlaNixApp.getAppResources().getDisplayMetrics().density);
    }

    /** The value when it is above 0, otherwise the default. */
    public static int valueOrDefault(int value, int defaultValue) {
        // Zero and negative values both give the default.
        return value > 0 ? value : defaultValue;
    }

    // ~ Logging

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void logResponseBody(String body) {
        // Logged at debug level with a "response " prefix, under the same tag as the other log
        // helpers.
        Log.d(TAG, "response " + body);
    }
}
