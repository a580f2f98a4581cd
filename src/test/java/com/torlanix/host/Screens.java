/*
 * Static helpers shared by the tests. They build the same redirect intents the app's navigator
 * builds, start activities and then run AppHost until requests finish, and pop the activity starts
 * Robolectric records. They also seed stored login and device state and flatten view trees into
 * "|"-joined text. start and await depend on AppHost, so the stub server should be up first.
 */
package com.torlanix.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torlanix.ContentFragmentHolder;
import com.torlanix.shop.s000845.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Supplier;

import app.UdidHelper;
import app.shop.CookiePreferences;

/** What the tests share: starting screens as the app does, and reading what they show. */
public final class Screens {

    /** The intent AppNavigator makes to open a fragment in ContentFragmentHolder. */
    public static Intent redirect(Class<?> target, Bundle args) {
        // args may be null, as in TargetScreensTest's setUp; the extra is then stored as null.
        return new Intent(RuntimeEnvironment.getApplication(), ContentFragmentHolder.class).setAction("com.torlanix.CONTENT_REDIRECT")
                .putExtra("com.torlanix.extra.targetName", target.getName()).putExtra("com.torlanix.extra.targetArguments", args);
    }

    /**
     * Returns null when no bundle was put.
     */
    public static Bundle args(Intent redirect) {
        return redirect.getBundleExtra("com.torlanix.extra.targetArguments");
    }

    /** Starts the activity the intent names, gives its window focus and runs until its requests are done. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> ActivityController<A> start(Intent intent) throws Exception {
        // The intent must name its component; the activity class is loaded from that name.
        Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
        // Focus is given after setup so screens that act on window focus reach the state a user
        // would see.
        ActivityController<A> started = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true);
        AppHost.runUntilIdle();
        return started;
    }

    public static ContentFragmentHolder holder(Intent intent) throws Exception {
        // The cast holds only when the intent names ContentFragmentHolder, as redirect() intents
        // do.
        return Screens.<ContentFragmentHolder>start(intent).get();
    }

    public static Fragment shown(FragmentActivity a) {
        // Null when nothing is in content_frame.
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public static Intent next() {
        // Each call takes one recorded start off the record, so a second call returns the next
        // one, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the app until the result is not null, for up to 15 s. */
    public static <T> T await(Supplier<T> result) throws Exception {
        // On timeout it returns the last result, null, instead of throwing; callers assert on that
        // value.
        long end = System.currentTimeMillis() + 15000;
        T found;
        // result.get() runs before the time check, so it is called at least once even with no time
        // left.
        while ((found = result.get()) == null && System.currentTimeMillis() < end) {
            AppHost.runUntilIdle();
            Thread.sleep(20);
        }
        return found;
    }

    public static void login(boolean in) {
        // login(false) puts null, which the SharedPreferences editor treats as removing the key.
        CookiePreferences.getInstance(RuntimeEnvironment.getApplication()).preferences.edit()
                .putString("com.torlanix.cookie.auth", in ? "member" : null).commit();
    }

    /** A device registered before: stored uAUTH, guid and UDID. */
    public static void returningDevice() {
        Application app = RuntimeEnvironment.getApplication();
        CookiePreferences.getInstance(app).preferences.edit().putString("com.torlanix.cookie.uauth", "seedauth845").commit();
        app.getSharedPreferences("com.torlanix.shared.preference", 0).edit().putString("com.torlanix.app.guid", "2f6c1d9e-845a-4b7e-9c31-5a0d7e8b4c21").commit();
        new UdidHelper(app).preferences.edit().putString("udidhelper.udid.param", "udid-845").commit();
    }

    public static String text(View view) {
        // Throws ClassCastException for a view that is not a TextView.
        return ((TextView) view).getText().toString();
    }

    public static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    /** The texts of a view tree, list rows taken from their adapters, joined by "|". */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // Invisible and gone views are skipped together with their subtrees.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with text is taken whole; buttons and edit fields are TextViews, so they
        // count too. Empty ones add nothing.
        if (v instanceof TextView && ((TextView) v).length() > 0) {
            out.append(((TextView) v).getText()).append('|');
        } else if (v instanceof AdapterView) {
            Adapter a = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                collect(a.getView(i, null, (ViewGroup) v), out);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The first WebView down the first children of a view. */
    public static WebView web(View v) {
        // Follows first children only; reaching a view that is not a ViewGroup before a WebView
        // throws ClassCastException.
        while (!(v instanceof WebView)) {
            v = ((ViewGroup) v).getChildAt(0);
        }
        return (WebView) v;
    }

    public static String loaded(View v) {
        return shadowOf(web(v)).getLastLoadedUrl();
    }
}
