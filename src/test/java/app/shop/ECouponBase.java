/*
 * Shared setup for the e-coupon tests. setUp starts the stub server and keeps its base URL, clears
 * any Facebook session and any sticky EventBus events, and stores the device guid; tearDown closes
 * the holder if a test opened one and stops the server. The click helpers perform the action and
 * then run the looper until idle, so server replies and dialogs arrive before the asserts. dialog,
 * message and ok all work on the latest AlertDialog shown.
 */
package app.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;

import com.facebook.Session;
import com.torlanix.ContentFragmentHolder;
import com.torlanix.host.AppHost;
import com.torlanix.host.Screens;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** The e-coupon tests' device (guid g-1, no Facebook session) on the stub server, and their helpers. */
public abstract class ECouponBase {

    Application app;
    private String base;
    ActivityController<ContentFragmentHolder> holder;

    @Before
    public void setUp() throws Exception {
        // The returned base URL is what api() puts in front of its paths.
        base = AppHost.startServer();
        Session.setActiveSession(null);
        // A sticky event left by an earlier test would otherwise be delivered to the next
        // subscriber.
        de.greenrobot.event.EventBus.getDefault().removeAllStickyEvents();
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.torlanix.shared.preference", 0).edit().putString("com.torlanix.app.guid", "g-1").commit();
    }

    @After
    public void tearDown() {
        // holder stays null when a test starts its activities only through other controllers.
        if (holder != null) holder.pause().stop().destroy();
        de.greenrobot.event.EventBus.getDefault().removeAllStickyEvents();
        AppHost.stopServer();
    }

    Fragment shown() {
        return Screens.shown(holder.get());
    }

    /** Asks the stub server directly, to see what it stores. */
    String api(String method, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        // The "\\A" delimiter reads the whole body as one token; an empty body makes next() throw.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    static void click(View v) throws Exception {
        v.performClick();
        AppHost.runUntilIdle();
    }

    static void tap(ExpandableListView list, int flatPosition) throws Exception {
        // A null view and id 0 are enough for the click; flatPosition counts group and child rows
        // together.
        list.performItemClick(null, flatPosition, 0);
        AppHost.runUntilIdle();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    static void ok() throws Exception {
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }
}
