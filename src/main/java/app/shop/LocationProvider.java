/*
 * Lazily creates one process-wide provider that wraps a Google Play services location client and a
 * LocationRequester. Once the client connects, it asks for updates every 10 seconds when the
 * requester reports location enabled, or every 10 minutes otherwise when Play services are
 * available. Each update stores the last fix and posts a LocationEvent on the app event bus. A
 * change in location mode swaps the request rate. getLocation and getDefaultLocation fall back to
 * a fixed coordinate, and release disconnects and clears the singleton.
 */
package app.shop;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.torlanix.event.GmsConnectedEvent;
import com.torlanix.event.LocationEvent;

import java.util.List;

public class LocationProvider implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener,
		LocationClient.OnAddGeofencesResultListener,
		LocationListener,
		LocationRequester.LocationChangeListener {


	private Context context;


	/**
	 * Only the first caller's context is used; later calls return the existing instance whatever
	 * context they pass.
	 */
	public static LocationProvider getInstance(Context ctx) {
		if (instance == null) {
			synchronized (LocationProvider.class) {
				if (instance == null)
					instance = new LocationProvider(ctx);
			}
		}

		return instance;
	}

	private static LocationProvider instance = null;

	private LocationRequester requester;

	private LocationProvider(final Context context) {
		// The application context is kept rather than the caller's, so the singleton does not hold
		// on to an activity.
		requester = new LocationRequester(context.getApplicationContext());
		// Mode changes detected in onLocationChanged are routed back to this object's
		// onLocationModeChanged.
		requester.listener = this;
		this.context = context.getApplicationContext();
		client = new LocationClient(this.context, this, this);
	}

	public Location getLocation() {
		if (client != null) {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// Only enabled providers are listed, and any whose name contains gps or network counts
			// as a usable source.
			List<String> list = locationManager.getProviders(true);

			boolean enabled = false;
			for (String provider : list) {
				if (provider.indexOf("gps") >= 0 || provider.indexOf("network") >= 0) {
					enabled = true;
					break;
				}
			}

			if (enabled) {
				// Returns the client's last fix only when connected, and that fix can itself be
				// null.
				if (client.isConnected()) {
					return client.getLastLocation();
				}
			}
		}

		// fallback position when no location is available
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(25.0381410);
		location.setLongitude(121.5502460);
		return location;
	}

	private Location lastLocation;

	/**
	 * Returns the last fix delivered to onLocationChanged, or a new Location at the same fallback
	 * coordinate as getLocation until one arrives.
	 */
	public Location getDefaultLocation() {
		if (lastLocation == null) {
			Location location = new Location(LocationManager.GPS_PROVIDER);
			location.setLatitude(25.0381410);
			location.setLongitude(121.5502460);
			return location;
		} else {
			return lastLocation;
		}
	}

	/**
	 * Updates are removed only while connected, but client and instance are cleared either way.
	 * getLocation then returns the fallback, and the next getInstance builds a fresh provider.
	 */
	public void release() {

		if (client != null) {
			if (client.isConnected()) {
				client.removeLocationUpdates(this);
				client.disconnect();
			}
		}

		client = null;
		instance = null;
	}

	@Override
	public void onConnectionFailed(final ConnectionResult connectionResult) {
	}

	public LocationClient client;

	@Override
	public void onConnected(final Bundle dataBundle) {
		// The low-rate request is tried only when Play services are available and the client is
		// connected, and any IllegalStateException it throws is ignored.
		if (client != null) {
			if (requester.isLocationEnabled()) {
				client.requestLocationUpdates(createLocationRequest(), this);
			} else if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
				if (client.isConnected()) {
					try {
						client.requestLocationUpdates(createLowLocationRequest(), this);
					} catch (final IllegalStateException e) {
					}
				}
			}
		}

		// The connected event is posted whether or not any updates were requested.
		AppEventBus.getInstance().post(new GmsConnectedEvent(dataBundle));
	}

	/**
	 * These are 10 000 ms and 600 000 ms. Interval and fastest interval are set equal, so updates
	 * arrive no faster than the chosen rate.
	 */
	private static final long highIntervalMs = 1000L * 10;
	private static final long lowIntervalMs = 1000L * 60 * 10;

	private static LocationRequest createLocationRequest() {
		AppUtils.log("setupLocationRequest");

		LocationRequest request = LocationRequest.create();
		request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
		request.setInterval(highIntervalMs);
		request.setFastestInterval(highIntervalMs);

		return request;
	}

	private static LocationRequest createLowLocationRequest() {
		AppUtils.log("setupLowLocationRequest");

		LocationRequest request = LocationRequest.create();
		request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
		request.setInterval(lowIntervalMs);
		request.setFastestInterval(lowIntervalMs);

		return request;
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	public void onLocationChanged(final Location location) {
		AppUtils.log("onLocationChanged");
		// notify the listener when the location mode has changed since the last check
		if (requester.isLocationEnabled() != requester.lastEnabled) {
			requester.lastEnabled = requester.isLocationEnabled();
			requester.listener.onLocationModeChanged(requester.lastEnabled);
		}
		// The fix is stored before the event is posted, so a listener calling getDefaultLocation
		// sees this fix.
		lastLocation = location;

		LocationEvent event = new LocationEvent();
		event.setLocation(location);
		AppEventBus.getInstance().post(event);
	}

	@Override
	public void onAddGeofencesResult(final int statusCode, final String[] arg1) {
	}

	@Override
	public final void onLocationModeChanged(final boolean enabled) {
		AppUtils.log("Changed " + enabled);

		if (enabled) {
			// Old updates are removed first so only one request stays registered for this
			// listener. Client must be non-null here, so this must not run after release.
			client.removeLocationUpdates(this);
			client.requestLocationUpdates(createLocationRequest(), this);
		} else {
			client.removeLocationUpdates(this);
			client.requestLocationUpdates(createLowLocationRequest(), this);
		}
	}
}
