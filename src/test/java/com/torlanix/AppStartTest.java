/*
 * Robolectric tests of app start-up. They cover what TorlaNixApp sets up, how WelcomePageActivity
 * routes a registered device to MainActivity or to a notification's target, and how registration
 * and request failures reach the user as toasts or dialogs. They also cover the session that
 * BranchSessionManager closes when the activity stops, and the cart action's badge. setUp grants
 * READ_PHONE_STATE and starts the stub server before any activity is built. tearDown stops the
 * server and clears the base-URL property that one test points at a stopped server.
 */
package com.torlanix;

import static com.torlanix.host.Screens.args;
import static com.torlanix.host.Screens.await;
import static com.torlanix.host.Screens.idle;
import static com.torlanix.host.Screens.redirect;
import static com.torlanix.host.Screens.returningDevice;
import static com.torlanix.host.Screens.start;
import static com.torlanix.host.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlanix.data.model.ReturnCode;
import com.torlanix.event.GCMFailEvent;
import com.torlanix.host.AppHost;
import com.torlanix.host.Screens;
import com.torlanix.shop.s000845.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ResponseCache;

import app.DeviceRegistrar;
import app.shop.AppEventBus;
import app.shop.BranchSessionManager;
import app.shop.ContentArgsFactory;
import app.shop.GsonProvider;
import app.shop.MemberFragment;
import app.shop.NotificationIntentBuilder;
import app.shop.SessionState;
import app.shop.ShopFragment;
import app.shop.ShoppingCartPreferencesHolder;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The Robolectric application, cast to TorlaNixApp; the casts in this class rely on the test
     * application being that class.
     */
    private TorlaNixApp app;

    @Before
    public void setUp() throws Exception {
        app = (TorlaNixApp) RuntimeEnvironment.getApplication();
        // Granted before any activity starts, so start-up code that checks this permission finds
        // it held.
        shadowOf((Application) app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
        // failedRequestsShowTheNetworkError sets this property; clearing it keeps later tests
        // pointed at their own server.
        System.clearProperty(NetworkConnection.BASE_URL_PROPERTY);
    }

    @Test
    public void applicationInstallsCacheImagesAndTrackers() {
        assertTrue(ResponseCache.getDefault() != null);
        assertTrue(ImageLoader.getInstance().isInited());
        Tracker appTracker = app.getTracker(TorlaNixApp.TrackerType.APP_TRACKER);
        Tracker global = app.getTracker(TorlaNixApp.TrackerType.GLOBAL_TRACKER);
        // getTracker returns the same object on a second call with the same type and a different
        // one for the other type.
        assertSame(appTracker, app.getTracker(TorlaNixApp.TrackerType.APP_TRACKER));
        assertNotSame(appTracker, global);
        // For the app's own package the launch intent names WelcomePageActivity; an unknown
        // package gives null instead of an intent.
        assertEquals(WelcomePageActivity.class.getName(),
                TorlaNixApp.getLaunchIntent(app.getPackageName()).getComponent().getClassName());
        assertNull(TorlaNixApp.getLaunchIntent("com.example.not.installed"));
    }

    @Test
    public void returningDeviceUpdatesTokenAndOpensMainOrTarget() throws Exception {
        // With stored credentials the welcome screen goes on to MainActivity and finishes itself.
        returningDevice();
        ActivityController<? extends Activity> started = start(new Intent(app, WelcomePageActivity.class));
        // Navigation waits on the welcome screen's requests, so next() stays null for a while;
        // await keeps running the app until it returns an intent.
        Intent next = await(Screens::next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(started.get().isFinishing());
        SharedPreferences prefs = app.getSharedPreferences(DeviceRegistrar.PREFERENCES_NAME, 0);
        // The stored token equals what registering with sender "845" returns.
        assertEquals(GoogleCloudMessaging.getInstance(app).register("845"), prefs.getString("com.torlanix.gcm.token", null));
        // The app version is stored next to the token.
        assertEquals(new DeviceRegistrar(app).getAppVersion(), prefs.getInt(DeviceRegistrar.PROPERTY_APP_VERSION, -1));
        // Pausing the first welcome screen leaves only the second one active.
        started.pause();

        Intent push = new Intent(app, WelcomePageActivity.class).putExtra(NotificationIntentBuilder.EXTRA_FROM_NOTIFICATION, true)
                .putExtra(NotificationIntentBuilder.EXTRA_FRAGMENT_CLASS, ContentFragmentHolder.class).putExtra("promotionId", 7);
        started = start(push);
        next = await(Screens::next);
        started.pause();
        assertEquals(ContentFragmentHolder.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("promotionId", 0));
    }

    @Test
    public void registrationErrorsReachTheScreen() throws Exception {
        // setup() runs the full lifecycle, which sends the first registration request.
        ActivityController<WelcomePageActivity> page = Robolectric.buildActivity(WelcomePageActivity.class).setup();
        WelcomePageActivity welcome = page.get();
        // the first registration (700) is blocked by o.AuX: its failure shows the network error
        assertEquals(app.getString(R.string.network_error), await(ShadowToast::getTextOfLatestToast));
        // The reset ensures the next assertion sees only the toast caused by the event.
        ShadowToast.reset();
        // A GCMFailEvent on the app's bus shows the network error with " GCM" appended.
        AppEventBus.getInstance().post(new GCMFailEvent());
        idle();
        assertEquals(app.getString(R.string.network_error) + " GCM", ShadowToast.getTextOfLatestToast());

        // The request goes into the screen's mRequestList before its reply is passed to
        // onRequestFinished, the same state as a request the screen sent itself.
        Request request = new Request(700);
        welcome.mRequestList.add(request);
        Bundle reply = new Bundle();
        // The reply holds a ReturnCode parsed by the app's Gson. Its Message becomes the dialog
        // text, and OK finishes the screen without starting another activity.
        reply.putParcelable("com.torlanix.extra.returnCode",
                GsonProvider.gson.fromJson("{\"ReturnCode\":\"API0002\",\"Message\":\"Registration data missing\"}", ReturnCode.class));
        welcome.onRequestFinished(request, reply);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Registration data missing", shadowOf(dialog).getMessage().toString());
        assertEquals(app.getString(R.string.ok), text(dialog.getButton(DialogInterface.BUTTON_POSITIVE)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        page.pause();
    }

    @Test
    public void failedRequestsShowTheNetworkError() throws Exception {
        // Starting and then stopping a server yields an address where nothing listens. Pointing
        // the base URL there makes every request fail.
        String base = AppHost.startServer();
        AppHost.stopServer();
        System.setProperty(NetworkConnection.BASE_URL_PROPERTY, base);
        returningDevice();
        Bundle promotion = new Bundle();
        promotion.putInt("promotionId", 7);
        // Three entry points: the welcome screen, ShopFragment with promotionId 7, and
        // MemberFragment with an empty bundle. Each one must toast the network error.
        Intent[] screens = {new Intent(app, WelcomePageActivity.class), redirect(ShopFragment.class, promotion),
                redirect(MemberFragment.class, new Bundle())};
        for (Intent screen : screens) {
            ShadowToast.reset();
            ActivityController<? extends Activity> shown = start(screen);
            // The intent's toString() is the assertion message, so a failure names the screen.
            assertEquals(screen.toString(), app.getString(R.string.network_error), await(ShadowToast::getTextOfLatestToast));
            shown.pause();
        }
    }

    @Test
    public void stopClosesTheBranchSession() throws Exception {
        // Clearing the BranchSessionManager singleton and SessionState.instance by reflection
        // makes getInstance build a fresh manager for the fields set below.
        Field instance = BranchSessionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SessionState.instance = null;
        final BranchSessionManager branch = BranchSessionManager.getInstance(app);
        // Case one: a stored pending event list plus pendingRegister. Stopping the welcome screen
        // clears both the flag and the last stored event.
        app.getSharedPreferences("com.torlanix.branch.events", 0).edit().putString("events", "[\"t_register_open\"]").commit();
        branch.pendingRegister = true;
        Robolectric.buildActivity(WelcomePageActivity.class).setup().pause().stop();
        assertFalse(branch.pendingRegister);
        assertNull(branch.eventStore.getLastEvent());

        // Case two: registered, with session params stored. Closing happens off the main thread,
        // so await polls until isRegistered turns false; the lambda returns null while it is still
        // true.
        branch.isRegistered = true;
        branch.sessionState.preferences.edit().putString("bnc_session_params", "{\"+clicked\":true}").commit();
        Robolectric.buildActivity(WelcomePageActivity.class).setup().pause().stop();
        await(() -> branch.isRegistered ? null : Boolean.TRUE);
        assertFalse(branch.isRegistered);
        assertFalse(branch.sessionState.preferences.contains("bnc_session_params"));
    }

    @Test
    public void cartActionShowsStoredCountAndOpensCart() {
        // A stored count of 3 must show as "3" on a visible badge. After the count is set to 0,
        // updateBadge hides the badge (GONE).
        SharedPreferences count = new ShoppingCartPreferencesHolder(app).preferences;
        count.edit().putInt(ShoppingCartPreferencesHolder.KEY, 3).commit();
        // MainActivity.onCreate is blocked (SidebarFragment reads o.AuX): the action runs on the bare activity
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        // The provider is built on an activity that was only created, never set up.
        ShoppingCartActionProvider cart = new ShoppingCartActionProvider(main);
        View action = cart.onCreateActionView();
        TextView badge = (TextView) action.findViewById(R.id.bubble_text);
        assertEquals("3", text(badge));
        assertEquals(View.VISIBLE, badge.getVisibility());
        count.edit().putInt(ShoppingCartPreferencesHolder.KEY, 0).commit();
        cart.updateBadge();
        assertEquals(View.GONE, badge.getVisibility());

        // The click starts ContentArgsFactory as the gate, with MemberFragment as the real
        // fragment and shop 845 in its args; this is the same gate the login test goes through.
        action.findViewById(R.id.button).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ContentArgsFactory.class.getName(), opened.getStringExtra("com.torlanix.extra.targetName"));
        Bundle gate = args(opened);
        assertEquals(MemberFragment.class.getName(), gate.getString("com.torlanix.extra.realFragmentName"));
        assertEquals(845, gate.getBundle("com.torlanix.extra.realFragmentArgs").getInt("com.torlanix.shoppingcartv3.shopId"));
    }
}
