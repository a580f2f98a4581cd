/*
 * Sets up process-wide services when the application starts: it installs an HTTP response cache,
 * configures the shared image loader, and starts crash reporting and Facebook platform
 * compatibility. It also stores itself in a static field, which getInstance, getAppResources and
 * getLaunchIntent read, so those methods depend on onCreate having run. getTracker creates one
 * Analytics tracker per TrackerType on first request and caches it.
 */
package com.torlanix;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.crashlytics.android.Crashlytics;
import com.facebook.Settings;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.integralblue.httpresponsecache.HttpResponseCache;
import com.torlanix.shop.s000845.R;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.HashMap;

import app.DisplayOptions;

public class TorlaNixApp extends Application {

	private static TorlaNixApp instance;
	private HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

	/**
	 * @see android.app.Application#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before anything else so the image loader config and any later static caller can
		// reach this instance.
		instance = this;

		/*
		 * 開啟 HttpResponseCache
		 */
		File httpCacheDir = new File(getCacheDir(), "http");
		long httpCacheSize = 50 * 1024 * 1024; // 50 MiB
		try {
			// Uses reflection so the code still runs where the platform class is missing; on any
			// failure it falls back to the library's HttpResponseCache with the same directory and
			// size.
			Class.forName("android.net.http.HttpResponseCache")
				 .getMethod("install", File.class, long.class)
				 .invoke(null, httpCacheDir, httpCacheSize);
		} catch (Exception httpResponseCacheNotAvailable) {
			try {
				HttpResponseCache.install(httpCacheDir, httpCacheSize);
			} catch (Exception fuck) {
			}
		}

		/*
		 * Image Loader
		 */
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(instance)
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.memoryCache(new WeakMemoryCache())
			.denyCacheImageMultipleSizesInMemory()
			.defaultDisplayImageOptions(DisplayOptions.getDefaultDisplayOptions())
			.build();
		ImageLoader.getInstance().init(config);
		Crashlytics.start(this);
		Settings.setPlatformCompatibilityEnabled(true);
	}

	/**
	 * Synchronized so concurrent callers share one map safely and never build two trackers for the
	 * same type; only the first call for a type creates a tracker.
	 */
	public final synchronized Tracker getTracker(TrackerType trackerId) {
		if (!trackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker newTracker;
			if (trackerId == TrackerType.APP_TRACKER) {
				newTracker = analytics.newTracker(R.xml.app_tracker);
			} else {
				newTracker = analytics.newTracker(R.xml.global_tracker);
			}

			// Only the global tracker gets the "All_" prefix before the app name, so it can be
			// told apart from the per-app one.
			if (trackerId == TrackerType.GLOBAL_TRACKER) {
				newTracker.setAppName("All_" + getString(R.string.app_name));
			}

			trackers.put(trackerId, newTracker);
		}
		return trackers.get(trackerId);
	}

	/**
	 * Gets the application context.
	 */
	public static TorlaNixApp getInstance() {
		return instance;
	}

	public static Resources getAppResources() {
		return instance.getResources();
	}

	public static Intent getLaunchIntent(String packageName) {
		PackageManager pm = instance.getPackageManager();
		Intent launchIntent;
		try {
			// A package that isn't installed throws NameNotFoundException, which is returned as
			// null; a package with no launcher activity also yields a null intent.
			PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
			launchIntent = pm.getLaunchIntentForPackage(pi.packageName);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		return launchIntent;
	}

	public enum TrackerType {
		APP_TRACKER, GLOBAL_TRACKER
	}

}
