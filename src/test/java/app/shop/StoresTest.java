/*
 * Drives the store list, store map, store row view, location updates and geofence notifications
 * under Robolectric, with the shadow LocationManager standing in for device location. setUp starts
 * the AppHost server and releases the LocationProvider singleton, and tearDown does both again, so
 * each test begins against a released provider. Tests switch location with locationOn before
 * opening a screen, feed fixes with simulateLocation and call idle so posted work runs before
 * assertions. Geofence entries are handed straight to O2OLBSIntentService.onHandleIntent, and the
 * shadow NotificationManager's record of posted notifications is read back.
 */
package app.shop;

import static com.torlanix.host.Screens.await;
import static com.torlanix.host.Screens.holder;
import static com.torlanix.host.Screens.idle;
import static com.torlanix.host.Screens.loaded;
import static com.torlanix.host.Screens.next;
import static com.torlanix.host.Screens.redirect;
import static com.torlanix.host.Screens.returningDevice;
import static com.torlanix.host.Screens.shown;
import static com.torlanix.host.Screens.start;
import static com.torlanix.host.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationClient;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlanix.TorlaNixApp;
import com.torlanix.WelcomePageActivity;
import com.torlanix.data.model.NotifyMessage;
import com.torlanix.data.model.php.PhpLocationItem;
import com.torlanix.event.GmsConnectedEvent;
import com.torlanix.event.LocationEvent;
import com.torlanix.host.AppHost;
import com.torlanix.host.Screens;
import com.torlanix.o2ogeo.model.O2OLBSGeoModel;
import com.torlanix.shop.s000845.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    private Application app;
    /**
     * Shadow of the system LocationManager; the tests set location state and read the app's
     * registered requests through it.
     */
    private ShadowLocationManager locations;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.startServer();
        // Released before the shadow is taken, so the provider holds nothing from earlier tests.
        LocationProvider.getInstance(app).release();
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
        LocationProvider.getInstance(app).release();
    }

    /**
     * Switches the master setting and both GPS and network providers together, so the app never
     * sees a mixed mode.
     */
    private void locationOn(boolean on) {
        locations.setLocationEnabled(on);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    /**
     * Stamped with the current time rather than left at zero.
     */
    static Location at(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    private O2oShopListFragment storeList() throws Exception {
        return (O2oShopListFragment) shown(holder(redirect(O2oShopListFragment.class, O2oShopListFragment.newInstance(845).getArguments())));
    }

    private View row(O2oShopListFragment list, int position) {
        // Rows are built from the fragment's adapter field, so they follow the order the adapter
        // holds after each location change.
        return list.adapter.getView(position, null, list.getListView());
    }

    @Test
    public void storeListWithoutLocationUsesTheFixedPointAndAsksToTurnItOn() throws Exception {
        locationOn(false);
        O2oShopListFragment list = storeList();
        // With location off, all three stores are listed.
        assertEquals("3 stores", text(list.getView(), R.id.o2o_store_list_header_storecount));
        View xinyi = row(list, 0);
        assertEquals("Taipei／Xinyi store", text(xinyi, R.id.o2o_store_list_item_title));
        assertEquals("(02)2345-6789", text(xinyi, R.id.o2o_store_list_item_tel));
        // With no fix there is nothing to measure from, so the distance field is empty.
        assertEquals("", text(xinyi, R.id.o2o_store_list_item_dis));

        View header = list.getView().findViewById(R.id.o2o_store_list_header);
        header.performClick();
        // With location off, the header tap asks first instead of opening the map.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Location off", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's work is posted, so idle must run before the settings Intent can be read.
        idle();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", next().getAction());
        header.performClick();
        // Declining still opens the map, only without a position.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        ShopMapFragment map = (ShopMapFragment) shown(list.getActivity());
        // All three stores reach the map through the shopList argument.
        assertEquals(3, map.getArguments().getParcelableArrayList("com.torlanix.o2oshop.shopList").size());
        View plot = ((ViewGroup) map.getView()).getChildAt(0);
        final List<String> drawn = new ArrayList<String>();
        plot.layout(0, 0, 480, 800);
        // The plot is laid out at 480x800 and drawn onto a Canvas that only records drawText, so
        // every label drawn is captured without rendering anything.
        plot.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        assertEquals(3, drawn.size());
        // One label per store, drawn by store name without the city prefix the list rows use.
        assertTrue(drawn.toString(), drawn.containsAll(Arrays.asList("Xinyi store", "Zhongshan store", "Taichung store")));
    }

    @Test
    public void storeListFollowsThePositionAndOpensStoreAndMap() throws Exception {
        locationOn(true);
        O2oShopListFragment list = storeList();
        locations.simulateLocation(at(25.0500, 121.5203));
        // idle lets the posted fix reach the list, which reorders by distance.
        idle();
        View nearest = row(list, 0);
        assertEquals("Taipei／Zhongshan store", text(nearest, R.id.o2o_store_list_item_title));
        // Under a kilometre the distance shows in whole metres.
        assertEquals("288m", text(nearest, R.id.o2o_store_list_item_dis));

        FragmentActivity screen = list.getActivity();
        list.getView().findViewById(R.id.o2o_store_list_header).performClick();
        // With location on, the header opens the map directly, and the transaction is executed so
        // shown returns it.
        screen.getSupportFragmentManager().executePendingTransactions();
        // The map receives the latest fix under MyLocation, so its latitude matches the simulated
        // one.
        Location mine = shown(screen).getArguments().getParcelable("com.torlanix.o2oshop.MyLocation");
        assertEquals(25.05, mine.getLatitude(), 1e-9);
        // Popping the map returns to the list before the row tap.
        screen.getSupportFragmentManager().popBackStackImmediate();
        list.getListView().performItemClick(nearest, 0, 0);
        screen.getSupportFragmentManager().executePendingTransactions();
        // The row tap replaces the list with the store detail, which shows the store's address.
        assertEquals("No. 20, Nanjing W Rd, Zhongshan", text(shown(screen).getView(), R.id.o2o_store_list_item_addr));
    }

    @Test
    public void storeRowsShowMetresUpToOneKilometreThenKilometres() {
        locationOn(true);
        StoreListItemView holder = new StoreListItemView();
        View row = holder.createView(app);
        PhpLocationItem store = new Gson().fromJson("{content:{},location:{name:'Xinyi store',city_name:'Taipei',"
                + "latitude:'25.0330',longitude:'121.5654',tel:'2345-6789'}}", PhpLocationItem.class);
        // Worked example: both points share a longitude and differ by 0.0135 degrees of latitude,
        // about 111.2 km per degree, so about 1.50 km; over a kilometre the distance shows as
        // 1.5km.
        holder.bindView(app, ImageLoader.getInstance(), store, at(25.0465, 121.5654));
        assertEquals("1.5km", text(row, R.id.o2o_store_list_item_dis));
        // A null location clears the distance left by the previous bind, so a reused row keeps no
        // old value.
        holder.bindView(app, ImageLoader.getInstance(), store, null);
        assertEquals("", text(row, R.id.o2o_store_list_item_dis));
        store.location.city_name = null;
        holder.bindView(app, ImageLoader.getInstance(), store, at(25.0375, 121.5654));
        // Without a city name the title falls back to Other countries.
        assertEquals("Other countries／Xinyi store", text(row, R.id.o2o_store_list_item_title));
        // With no city the distance stays empty even though a fix about 500 m away is passed.
        assertEquals("", text(row, R.id.o2o_store_list_item_dis));
        // The phone number is shown without the area prefix the Taipei row had.
        assertEquals("2345-6789", text(row, R.id.o2o_store_list_item_tel));
    }

    /**
     * Counts GmsConnectedEvent deliveries and keeps the location of the last LocationEvent, for
     * the test to read after the bus posts them.
     */
    public static final class Events {
        int connected;
        Location fix;

        public void onEvent(GmsConnectedEvent event) {
            connected++;
        }

        public void onEvent(LocationEvent event) {
            fix = event.getLocation();
        }
    }

    private long interval() {
        // Reads the interval of the first GPS request on record, which changes as the location
        // mode changes.
        return locations.getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis();
    }

    @Test
    public void locationUpdatesFollowTheLocationModeAndArePosted() {
        locationOn(false);
        Events events = new Events();
        AppEventBus.getInstance().register(events);
        // Running the reconnect task with a null argument, then idle, yields exactly one connected
        // event.
        new LocationReconnectTask(null).run();
        idle();
        assertEquals(1, events.connected);
        // With location off, the GPS request is registered with a 600000 ms interval.
        assertEquals(600000, interval());
        locationOn(true);
        locations.simulateLocation(at(25.05, 121.52));
        idle();
        // Unregistered before the assertions, so later posts cannot change events while they run.
        AppEventBus.getInstance().unregister(events);
        // Once location is on and a fix arrives, the interval drops to 10000 ms.
        assertEquals(10000, interval());
        assertEquals(25.05, events.fix.getLatitude(), 1e-9);
        // The fix reaches both bus subscribers and the provider singleton.
        assertEquals(25.05, LocationProvider.getInstance(app).getLocation().getLatitude(), 1e-9);
    }

    @Test
    public void geofenceEnterNotifiesTheChosenPlaceAndOpensItThroughTheWelcomePage() throws Exception {
        Gson gson = new Gson();
        // One id is not geofence JSON, one has type location and one has type coupon; only one
        // notification results, and it carries the coupon's message.
        List<Notification> shown = enter("not-an-app-geofence",
                gson.toJson(new O2OLBSGeoModel("lbs-7", "Xinyi store", "Welcome to Xinyi store", "location", 0)),
                gson.toJson(new O2OLBSGeoModel("lbs-8", "Xinyi store", "A free coffee is waiting", "coupon", 31)));
        assertEquals(1, shown.size());
        assertEquals("A free coffee is waiting", shadowOf(shown.get(0)).getContentText().toString());
        List<Map<String, String>> hits = TorlaNixApp.getInstance().getTracker(TorlaNixApp.TrackerType.APP_TRACKER).sentHits;
        Map<String, String> hit = hits.get(hits.size() - 1);
        // The latest tracker hit records category, action, geofence id, shop 845 and store name in
        // that order.
        assertEquals("lbs_log open_lbs lbs-8 845 Xinyi store", hit.get("&ec") + " " + hit.get("&ea") + " " + hit.get("&el") + " " + hit.get("&cd1") + " " + hit.get("&cd4"));

        Intent welcome = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // The notification does not open the target itself; it goes through WelcomePageActivity.
        assertEquals(WelcomePageActivity.class.getName(), welcome.getComponent().getClassName());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // a returning device: the welcome page updates its token (704) and then opens the target
        returningDevice();
        start(welcome);
        // await waits for the welcome page's next started Intent, which is the holder for the
        // target.
        Intent target = await(Screens::next);
        // A coupon target loads the coupon detail path for CustomField1 31 under
        // GsonProvider.webUrl.
        assertEquals(GsonProvider.webUrl + "coupon/detail/31", loaded(shown(holder(target)).getView()));

        // a second place's notification opens its own target, not the first one's
        shown = enter(gson.toJson(new O2OLBSGeoModel("lbs-9", "Zhongshan store", "Coupon 3", "coupon", 3)));
        // The notification record grows across enter calls within a test, so the earlier
        // notification is still counted.
        assertEquals(2, shown.size());
        List<String> targets = new ArrayList<String>();
        for (Notification each : shown) {
            NotifyMessage message = shadowOf(each.contentIntent).getSavedIntent().getParcelableExtra("com.torlanix.o2o.notify.message");
            targets.add(shadowOf(each).getContentText() + ": " + message.TargetType + " " + message.CustomField1);
        }
        // Sorting removes any reliance on the order the notifications are returned in.
        Collections.sort(targets);
        assertEquals(Arrays.asList("A free coffee is waiting: Coupon 31", "Coupon 3: Coupon 3"), targets);
    }

    /** Hands the geofence service an ENTER of these geofences and returns every notification shown. */
    private List<Notification> enter(String... geofenceIds) {
        // The service is created and its handler called directly, with the ENTER transition and
        // the ids passed as the extras the handler reads.
        Robolectric.buildService(O2OLBSIntentService.class).create().get().onHandleIntent(new Intent()
                .putExtra(LocationClient.EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_ENTER)
                .putStringArrayListExtra(LocationClient.EXTRA_GEOFENCE_IDS, new ArrayList<String>(Arrays.asList(geofenceIds))));
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
