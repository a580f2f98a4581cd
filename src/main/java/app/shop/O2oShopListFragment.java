/*
 * Shows a shop's physical stores, fetched by a location request and ordered by distance from the
 * device when a location is known. onCreate reconnects the shared LocationProvider client and
 * takes its location. onActivityCreated builds the adapter with a DistanceSorter seeded from that
 * location. onResume fires the store request only while the list is empty, and onRequestFinished
 * loads the results. A LocationEvent that arrives while the fragment is resumed moves the sort
 * origin and re-sorts, then unregisters, so only the first update after each resume is used.
 * Tapping the header opens the store map, and tapping a row opens store details.
 */
package app.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.foxykeep.datadroid.requestmanager.Request;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.php.PhpLocationItem;
import com.torlanix.event.LocationEvent;
import com.torlanix.shop.s000845.R;

import java.util.ArrayList;
import java.util.Map;

public class O2oShopListFragment extends BaseRequestListFragment implements AdapterView.OnItemClickListener {
    private static final String logTag = O2oShopListFragment.class.getCanonicalName();
    /**
     * Set in onAttach and read by the static helpers and the adapter; it is null before the
     * fragment is attached.
     */
    Activity activity;
    ShopListAdapter adapter;
    /**
     * Read from the arguments in onCreate, defaulting to 845 when the key is absent, and sent with
     * every store request.
     */
    private int shopId;

    private LinearLayout headerLayout;
    private DistanceSorter locationHelper;
    /**
     * Device location, or null until LocationProvider returns one or a LocationEvent arrives. It
     * feeds both the sorter origin and the adapter.
     */
    private Location myLocation;

    // Opens the map of all listed shops, asking to enable location first when no provider is on.
    static void showShopMap(O2oShopListFragment fragment) {
        // Does nothing when the list is empty. Otherwise the adapter's whole item list, plus the
        // location when there is one, goes into the map fragment's arguments.
        if (fragment.adapter.getCount() != 0) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("com.torlanix.o2oshop.shopList", (ArrayList) fragment.adapter.items);
            bundle.putString("shopType", ShopMapFragment.ShopType.SHOP_TYPE_LIST.value);
            if (fragment.adapter.myLocation != null) {
                bundle.putParcelable("com.torlanix.o2oshop.MyLocation", (Location) fragment.adapter.myLocation);
            }
            // The dialog appears only when both the GPS and network providers are off, and the map
            // is not opened from here in that case. The dialog cannot be cancelled, so the user
            // must choose enable or ignore; the ignore listener receives the prepared bundle.
            if (!((LocationManager) fragment.activity.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)
                    && !((LocationManager) fragment.activity.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                new AlertDialog.Builder(fragment.activity).setTitle(fragment.activity.getString(R.string.gps_service_alert_title))
                        .setMessage(fragment.activity.getString(R.string.gps_service_alert_message))
                        .setPositiveButton(fragment.activity.getString(R.string.enable_rightnow), new EnableLocationClickListener(fragment))
                        .setNegativeButton(fragment.activity.getString(R.string.ignore), new IgnoreLocationClickListener(fragment, bundle))
                        .setCancelable(false).show();
                return;
            }
            // 0 is ConnectionResult.SUCCESS. Without Play services the map is not shown and
            // nothing tells the user.
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(fragment.activity) == 0) {
                SherlockFragmentActivity sherlockActivity = fragment.getSherlockActivity();
                FragmentPageInfo fragmentPageInfo = new FragmentPageInfo(fragment.getActivity());
                fragmentPageInfo.fragment = Fragment.instantiate(fragment.activity, ShopMapFragment.class.getName(), bundle);
                fragmentPageInfo.addToBackStack = true;
                AppUtils.showPage(sherlockActivity, fragmentPageInfo);
            }
        }
    }

    /**
     * Returns the attached activity, or null before onAttach.
     */
    static Context getAttachedContext(O2oShopListFragment fragment) {
        return fragment.activity;
    }

    /**
     * Starts the system location-source settings screen by its action string.
     */
    static void openLocationSettings(O2oShopListFragment fragment) {
        fragment.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }

    /**
     * Stores shopId in the arguments so it survives fragment recreation; onCreate reads it back.
     */
    public static final O2oShopListFragment newInstance(int shopId) {
        O2oShopListFragment o2oShopListFragment = new O2oShopListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("com.torlanix.o2oshop.shoplist.ShopId", shopId);
        o2oShopListFragment.setArguments(bundle);
        return o2oShopListFragment;
    }

    @Override
    public void onAttach(Activity attachedActivity) {
        super.onAttach(attachedActivity);
        this.activity = attachedActivity;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.shopId = getArguments().getInt("com.torlanix.o2oshop.shoplist.ShopId", 845);
        LocationProvider instance = LocationProvider.getInstance(TorlaNixApp.getInstance());
        // Disconnecting first forces a new connect even when the shared client is already
        // connected.
        if (instance.client.isConnected()) {
            instance.client.disconnect();
        }
        instance.client.connect();
        // Read right after connect. If this returns null, onResume requests stores at the fixed
        // fallback coordinates instead.
        this.myLocation = instance.getLocation();
        AppUtils.log(logTag + " onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.o2o_store_list, null, false);
        headerLayout = (LinearLayout) view.findViewById(R.id.o2o_store_list_header);
        headerLayout.setOnClickListener(new HeaderClickListener(this));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The adapter and its sorter survive view recreation, so a returning fragment reuses the
        // items already loaded.
        if (adapter == null) {
            adapter = new ShopListAdapter<>(activity, StoreListItemView.class);
            this.locationHelper = new DistanceSorter();
            if (myLocation != null) {
                this.locationHelper.setOrigin(myLocation.getLatitude(), myLocation.getLongitude());
            }
            adapter.sorter = this.locationHelper;
        }
        // Runs for a reused adapter too, so it picks up a location that arrived after the adapter
        // was built.
        if (this.myLocation != null) {
            adapter.myLocation = this.myLocation;
        }
        setListAdapter(adapter);
        getListView().setOnItemClickListener(this);
        // The action bar is set only when this fragment is top level; nested inside a parent
        // fragment, it leaves the bar alone. The loadHomeBtn extra chooses the full setup with a
        // home button over setting just the title.
        if (getArguments() != null) {
            if (getParentFragment() == null) {
                if (getArguments().getBoolean("com.torlanix.extra.loadHomeBtn")) {
                    AppUtils.setupActionBar(getSherlockActivity().getSupportActionBar(), getActivity(), true, R.string.actionbar_title_physicalstore_info);
                    return;
                } else {
                    AppNavigator.setActionBarTitle(getSherlockActivity(), R.string.actionbar_title_physicalstore_info);
                    return;
                }
            } else {
                return;
            }
        }
        return;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getParentFragment() == null) {
            // Screen-view tracking follows the same rule as the action bar: top-level fragments
            // only.
            AppNavigator.sendScreenViewWithDimension("門市資訊頁");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppEventBus eventBus = AppEventBus.getInstance();
        // Registering here and unregistering in onPause means location events are received only
        // while the fragment is resumed.
        eventBus.register(this, eventBus.defaultMethodName, false, 0);
        // A null or non-empty adapter only hides the spinner. An empty list fires the request; for
        // example, a first resume with no location sends shopId with latitude 25.038141 and
        // longitude 121.550246.
        if (adapter == null || adapter.getCount() != 0) {
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
        } else if (this.myLocation == null) {
            fireRequest(AppNavigator.createStoreLocationRequest(this.shopId, 25.038141d, 121.550246d));
        } else {
            fireRequest(AppNavigator.createStoreLocationRequest(this.shopId, this.myLocation.getLatitude(), this.myLocation.getLongitude()));
        }
        // The header changes only when the count is above zero, so an empty result leaves the
        // earlier text in place.
        updateHeaderCount();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppEventBus.getInstance().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Releases the shared location provider unless a static map, read by reflection from a
        // class loaded through PayloadLoader, holds the key "LBS". Any throwable, reflection
        // failures included, is rethrown unchecked.
        try {
            super.onDestroy();
            AppUtils.log("O2OShopListFragment is onDestroy");
            if (!((Map) PayloadLoader.loadClass("o.AuX").getField("ˋ").get(null)).containsKey("LBS")) {
                LocationProvider.getInstance(getActivity()).release();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        // Hides the spinner for every finished request, including requests this fragment does not
        // track.
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
        // Handles only requests this fragment fired and still tracks. Removing each one keeps
        // requestList from growing.
        if (requestList.contains(request)) {
            requestList.remove(request);
            switch (request.getRequestType()) {
                case 1301:
                    ArrayList parcelableArrayList = bundle.getParcelableArrayList("com.torlanix.extra.php.locationList");
                    if (parcelableArrayList != null && parcelableArrayList.size() > 0) {
                        // A true locationListstoreSort flag from the server turns off the
                        // adapter's distance sorting. A null or empty list keeps the current items
                        // and header.
                        adapter.sortByDistance = !bundle.getBoolean("com.torlanix.extra.php.locationListstoreSort");
                        adapter.setItems(parcelableArrayList);
                        adapter.refresh();
                        updateHeaderCount();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row position is used directly as the adapter index. Each row opens a details page
        // for its store, added to the back stack.
        PhpLocationItem phpLocationItem = (PhpLocationItem) adapter.getItem(position);
        FragmentActivity fragmentActivity = getActivity();
        FragmentPageInfo fragmentPageInfo = new FragmentPageInfo(getActivity());
        fragmentPageInfo.fragment = ShopDetailFragments.newInstance(phpLocationItem);
        fragmentPageInfo.addToBackStack = true;
        AppUtils.showPage(fragmentActivity, fragmentPageInfo);
    }

    private void updateHeaderCount() {
        int count = adapter.getCount();
        if (count > 0) {
            ((TextView) headerLayout.findViewById(R.id.o2o_store_list_header_storecount)).setText(getActivity().getString(R.string.o2o_shop_store_count_message, new Object[]{Integer.valueOf(count)}));
        }
    }

    public void onEvent(LocationEvent locationEvent) {
        AppUtils.log("updateMyLocation");
        // locationHelper is created in onActivityCreated, which runs before onResume registers
        // this listener.
        this.myLocation = locationEvent.getLocation();
        this.locationHelper.setOrigin(this.myLocation.getLatitude(), this.myLocation.getLongitude());
        adapter.myLocation = this.myLocation;
        adapter.sorter = this.locationHelper;
        adapter.refresh();
        // Unregisters after the first event, so later location changes are ignored until the next
        // onResume registers again.
        AppEventBus.getInstance().unregister(this);
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so a checked throwable passes
        // without a throws clause. The declared return type lets callers write "throw
        // rethrow(...)".
        throw (T) thrown;
    }
}
