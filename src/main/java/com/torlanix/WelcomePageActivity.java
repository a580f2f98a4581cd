/*
 * Splash screen that registers the device and gets a session before handing control to a
 * StartupRunnable. Each resume subscribes to the event bus, sets up cookie handling and asks a
 * DeviceRegistrar to register with type 1 or type 0. The resulting RegistrationEvent triggers a
 * 700 request (udid, shop id, token) or a 704 request (saved guid, token). On success,
 * onRequestFinished saves the returned values to preferences and posts the runnable. onPause
 * undoes the bus registration, and onDestroy removes the runnable if it is still queued.
 */
package com.torlanix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.foxykeep.datadroid.requestmanager.Request;
import com.torlanix.data.model.ReturnCode;
import com.torlanix.event.GCMFailEvent;
import com.torlanix.shop.s000845.R;

import java.net.CookieHandler;
import java.net.CookieManager;

import app.shop.AppNavigator;
import app.shop.ApiReturnCode;
import app.shop.AppUtils;
import app.shop.BaseRequestActivity;
import app.BranchEvent;
import app.shop.BranchSessionManager;
import app.BranchSessionUpdater;
import app.shop.CookiePreferences;
import app.DeviceRegistrar;
import app.ErrorDialogClickListener;
import app.shop.AppEventBus;
import app.shop.NotificationIntentBuilder;
import app.SessionManager;
import app.StartupRunnable;
import app.UdidHelper;

/**
 *	APP welcome page	
 */
public class WelcomePageActivity extends BaseRequestActivity {
			
	private SharedPreferences preferences;
	private final Handler handler = new Handler();
	private StartupRunnable startupRunnable;
	private UdidHelper udidHelper;

	public WelcomePageActivity() {
		super();
		// Built once in the constructor so onDestroy removes the same instance that was posted;
		// removeCallbacks matches by identity.
		startupRunnable = new StartupRunnable(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	 
	@Override
	protected void onResume() {
		super.onResume();
		
		AppEventBus eventBus = AppEventBus.getInstance();
		// Paired with the unregister in onPause, so the onEventMainThread handlers only get events
		// while the activity is in the foreground.
		eventBus.register(this, eventBus.defaultMethodName, false, 0);

		SessionManager.getInstance().setSessionActive(false);

		setContentView(R.layout.welcome_page);
		
		Context context = getApplicationContext();

		/*
		 * Get & Set COOKIE
		 */
		preferences = getSharedPreferences("com.torlanix.shared.preference", 0);
		udidHelper = new UdidHelper(this);
		// Installs a new java.net CookieManager as the process default on every resume, so cookies
		// held by the previous default are dropped.
		CookieHandler.setDefault(new CookieManager());
				
		CookieSyncManager.createInstance(context);
		android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		/* Begin request */
		if (AppNavigator.restoreLoginCookies(this)) {
			// device id, or the secure android id when there is none
			String deviceId = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			// ANDROID_ID is used only when getDeviceId returns null; an empty device id is kept
			// and then fails hasHardwareId.
			String hardwareId = deviceId == null
					? Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) : deviceId;
			boolean hasHardwareId = hardwareId != null && !hardwareId.isEmpty();
			// A usable hardware id or a udid already saved in preferences leads to type-1
			// registration, and the return skips the type-0 call, so exactly one registration runs
			// per resume.
			if (hasHardwareId || udidHelper.preferences.contains("udidhelper.udid.param")) {
				String udid = udidHelper.getUdid();
				SharedPreferences.Editor editor = udidHelper.preferences.edit();
				editor.putString("udidhelper.udid.param", udid);
				editor.commit();
				new DeviceRegistrar(this).register(1);
				return;
			}
		}
		new DeviceRegistrar(this).register(0);
	}

	@Override
	public void onPause() {
		super.onPause();

		AppEventBus.getInstance().unregister(this);
	}
	   
	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		// Ignores results for requests this activity did not fire; removing the request means a
		// second delivery of it is also ignored.
		if (mRequestList.contains(request)) {
			setSupportProgressBarIndeterminateVisibility(false);
			mRequestList.remove(request);
			switch (request.getRequestType()) {				
			case 700:
				ReturnCode returnCode = resultData.getParcelable("com.torlanix.extra.returnCode");
				
				// Only API0001 counts as success; any other code shows the server's Message in a
				// dialog handled by ErrorDialogClickListener.
				if (returnCode.ReturnCode.equals(ApiReturnCode.API0001.toString())) {	
			
					// uAUTH is saved both to cookie preferences and as a live cookie, and Data is
					// stored as the guid that a later type-1 registration sends.
					CookiePreferences.getInstance(this).preferences.edit()
							.putString("com.torlanix.cookie.uauth", returnCode.uAUTH).commit();

					String guid = returnCode.Data;
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("com.torlanix.app.guid", guid);
					editor.commit();
					
					String uAUTH = returnCode.uAUTH;
					AppNavigator.setCookie("uAUTH", uAUTH);
					
					String udid = udidHelper.getUdid();
					SharedPreferences.Editor udidEditor = udidHelper.preferences.edit();
					udidEditor.putString("udidhelper.udid.param", udid);
					udidEditor.commit();

					AppUtils.setShopId(845);

		            handler.post(startupRunnable);

				} else {
		            AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    builder.setMessage(returnCode.Message)
                            .setPositiveButton(R.string.ok, new ErrorDialogClickListener(this));

		            builder.show();					
				}
				break;
			case 704:
				returnCode = resultData.getParcelable("com.torlanix.extra.returnCode");
				// Unlike the 700 case, a failure here shows nothing and never posts the startup
				// runnable.
				if (returnCode.ReturnCode.equals(ApiReturnCode.API0001.toString())) {	
					// write SharedPreferences
					String gcmToken = resultData.getString("com.torlanix.extra.notifyGcmToken");
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("com.torlanix.gcm.token", gcmToken);
					editor.commit();
					
					/*  
					 * Save the current app version
					 */
					DeviceRegistrar registrar = new DeviceRegistrar(this);
					// Saves the current app version under DeviceRegistrar's key, next to the GCM
					// token stored just above.
					SharedPreferences gcmPreferences = registrar.context
							.getSharedPreferences(DeviceRegistrar.PREFERENCES_NAME, 0);
					int appVersion = registrar.getAppVersion();
					SharedPreferences.Editor versionEditor = gcmPreferences.edit();
					versionEditor.putInt(DeviceRegistrar.PROPERTY_APP_VERSION, appVersion);
					versionEditor.commit();
							
					AppUtils.setShopId(845);
		
		            handler.post(startupRunnable);
				}
				break;
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		BranchSessionManager branch = BranchSessionManager.getInstance(getApplicationContext());
		// If the manager is disabled, nothing happens. If unregistered, stored events are cleared
		// only when the last one is an install or open registration. If registered,
		// BranchSessionUpdater runs on a separate thread.
		if (!branch.disabled) {
			branch.pendingRegister = false;
			if (!branch.isRegistered) {
				BranchEvent lastEvent = branch.eventStore.getLastEvent();
				if (lastEvent != null
						&& (lastEvent.name.equals("t_register_install") || lastEvent.name
								.equals("t_register_open"))) {
					branch.eventStore.clear();
				}
			} else {
				Thread callbackThread = new Thread(
	                    new BranchSessionUpdater(branch));
				callbackThread.start();
			}
		}
	}

	public void onEventMainThread(DeviceRegistrar.RegistrationEvent event) {

		if (event.type == 0) {
			String udid = udidHelper.getUdid();
			String token = event.token;
			
			Request request = new Request(700);
			request.setMemoryCacheEnabled(true);
			request.put("com.torlanix.extra.udid", udid);
			request.put("com.torlanix.extra.shopId", 845);
			request.put("com.torlanix.extra.token", token);
			fireRequest(request);
		} else if (event.type == 1) {
			SharedPreferences pref = getSharedPreferences("com.torlanix.shared.preference", 0);
			String guid = pref.getString("com.torlanix.app.guid", null);
			String token = event.token;

			// Needs the guid saved by an earlier successful 700 response; without it or a token,
			// no request is sent.
			if (guid != null && token != null) {
				Request request = new Request(704);
				request.setMemoryCacheEnabled(true);
				request.put("com.torlanix.extra.guid", guid);
				request.put("com.torlanix.extra.token", token);
				fireRequest(request);
			}
		}
	}

	public void onEventMainThread(GCMFailEvent event) {
		Toast.makeText(this, getString(R.string.network_error) + " GCM", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(startupRunnable);

		super.onDestroy();
	}

	/**
	 * Reports false when the launching intent or its extras are missing, so callers can use it
	 * without null checks.
	 */
	public static boolean hasPushExtra(WelcomePageActivity activity) {
		Intent i = activity.getIntent();
		return i != null && i.getExtras() != null && i.getExtras().containsKey(NotificationIntentBuilder.EXTRA_FROM_NOTIFICATION);
	}

	public static boolean hasDeepLinkExtra(WelcomePageActivity activity) {
		Intent i = activity.getIntent();
		return i != null && i.getExtras() != null && i.getExtras().containsKey(NotificationIntentBuilder.EXTRA_FRAGMENT_CLASS);
	}

	public static Class getTargetClass(WelcomePageActivity activity) {
		return NotificationIntentBuilder.getTargetClass(activity.getIntent());
	}

}
