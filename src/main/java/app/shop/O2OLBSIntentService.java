/*
 * Intent service that handles geofence events from the location client. On an enter transition it
 * filters the triggering geofences into geo models and sorts them with GeofenceComparator when
 * more than one matches, then uses only the first. For that model it logs an analytics event and
 * posts a notification; tapping it opens the welcome activity with a notify message that names the
 * target screen. After each intent, including error intents, it schedules a LocationReconnectTask
 * on its own timer for six hours later.
 */
package app.shop;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationClient;
import com.torlanix.ContentFragmentHolder;
import com.torlanix.TorlaNixApp;
import com.torlanix.WelcomePageActivity;
import com.torlanix.data.model.NotifyMessage;
import com.torlanix.o2ogeo.model.O2OLBSGeoModel;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class O2OLBSIntentService extends IntentService {

	/**
	 * Six hours in milliseconds: 6 × 3,600,000 = 21,600,000.
	 */
	private static final long refreshIntervalMs = AlarmManager.INTERVAL_HOUR * 6;
	private static final String className = O2OLBSIntentService.class.getName();
	private GeofenceFilter geofenceFilter;
	private int notificationId;
	private Timer timer;


	public O2OLBSIntentService() {
		super(className);
		// One timer belongs to each service instance, and its background thread runs the scheduled
		// reconnects after onHandleIntent has returned.
		timer = new Timer();
		geofenceFilter = new GeofenceFilter();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		AppUtils.log("O2OLBSIntentService is onHandleIntent ");
		// An error intent is only logged and posts no notification, but the reconnect is still
		// scheduled at the end.
		if (LocationClient.hasError(intent)) {
			int errorCode = LocationClient.getErrorCode(intent);
			AppUtils.log("LBS error code:"+errorCode);
		} else {
			int transition = LocationClient.getGeofenceTransition(intent);
			switch(transition) {
			case Geofence.GEOFENCE_TRANSITION_ENTER:
				AppUtils.log("O2OLBSIntentService is GEOFENCE_TRANSITION_ENTER");
				List<Geofence> triggeringList = LocationClient.getTriggeringGeofences(intent);
				if (triggeringList != null && triggeringList.size() > 0) {
					List<O2OLBSGeoModel> categoryList = this.geofenceFilter.filter(triggeringList);
					// When the filter keeps none of the triggering geofences, nothing is logged or
					// notified for this intent.
					if (categoryList.size() > 0) {
						O2OLBSGeoModel geoModel;
						if (categoryList.size() == 1) {
							geoModel = categoryList.get(0);
						} else if (categoryList.size() > 1){
							// With several matches, the comparator's order decides which model is
							// notified, since only the first one after sorting is used.
							Collections.sort(categoryList, new GeofenceComparator());
							geoModel = categoryList.get(0);
						} else {
							geoModel = new EmptyGeoModel();
						}

						if (!(geoModel instanceof EmptyGeoModel)) {
							String lbsName = geoModel.getLbsName();
							String locationName = geoModel.getLocationName();
							// The event label is the geofence's lbs name. Custom dimension 2
							// carries the app's package name and dimension 4 the location name.
							AppNavigator.sendEventWithParams("lbs_log", "open_lbs", lbsName,
									new HitBuilders.EventBuilder()
									 .setCustomDimension(1, "845")
									 .setCustomDimension(2, TorlaNixApp.getInstance().getPackageName())
									 .setCustomDimension(4, locationName)
									 .build());
							// The same id is used for notify and as the PendingIntent request
							// code. Because of FLAG_UPDATE_CURRENT, a repeated id would replace
							// the earlier notification and overwrite its pending intent's extras.
							notificationId = AppUtils.nextNotificationId();
							final NotificationCompat.Builder builder = NotificationFactory.createBuilder(this);
							builder.setContentText(geoModel.getGeoName());
							NotifyMessage notifyMessage = new NotifyMessage();
							// The model type picks the target screen. "location" opens the
							// location list, "coupon" opens the coupon and puts its id in
							// CustomField1, and any other type, null included, opens the shop
							// home.
							if ("location".equals(geoModel.getType()))
								notifyMessage.TargetType = NotifyTargetType.LocationList.toString();
							else if ("coupon".equals(geoModel.getType())) {
								notifyMessage.TargetType = NotifyTargetType.Coupon.toString();
								notifyMessage.CustomField1 = String.valueOf(geoModel.getCouponId());
							} else {
								notifyMessage.TargetType = NotifyTargetType.ShopHome.toString();
							}

					        Bundle args = new Bundle();
					        args.putString("com.torlanix.o2o.lbsId", geoModel.getLbsName());
					    	args.putString("com.torlanix.o2o.locationId", geoModel.getLocationName());
					        args.putParcelable("com.torlanix.o2o.notify.message", notifyMessage);
					        NotificationIntentBuilder intentBuilder = new NotificationIntentBuilder();
					        intentBuilder.intent = new Intent(this, WelcomePageActivity.class);
					        // NEW_TASK is required to start an activity from a service context.
					        // CLEAR_TASK makes the tap start the welcome activity in a fresh task.
					        intentBuilder.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					        intentBuilder.intent.putExtra(NotificationIntentBuilder.EXTRA_FRAGMENT_CLASS, ContentFragmentHolder.class);
					        intentBuilder.intent.putExtras(args);
					        intentBuilder.intent.putExtra(NotificationIntentBuilder.EXTRA_FROM_NOTIFICATION, true);
					        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intentBuilder.intent, PendingIntent.FLAG_UPDATE_CURRENT);
							builder.setContentIntent(pendingIntent);
							builder.setTicker(geoModel.getGeoName());
							final Notification notification = builder.build();
							final NotificationManager mNotificationManager =
											 (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
							mNotificationManager.notify(notificationId, notification);
						}
					}
				}
				break;
			case -1:
				AppUtils.log("never expire geofence here");
				break;
			default:
				AppUtils.log("O2OLBSIntentService is GEOFENCE_DEFAULT");
				break;
			}
		}
		// purge only removes cancelled tasks from the timer queue and cancels nothing, so every
		// handled intent adds another pending reconnect.
		timer.purge();
		TimerTask task = new LocationReconnectTask(this);
		// A schedule call with one delay runs the task a single time, six hours from now, on the
		// timer's thread.
		timer.schedule(task, refreshIntervalMs);
	}
	
}
