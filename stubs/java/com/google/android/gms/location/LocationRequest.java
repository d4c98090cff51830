/*
 * Plain stand-in for the Google Play services class of the same name: only the members the app
 * calls. Holds the interval and priority that FusedLocationProviderApi passes to Android's
 * LocationManager.
 */
package com.google.android.gms.location;

public class LocationRequest {

	public static final int PRIORITY_HIGH_ACCURACY = 100;
	public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

	private long mInterval = 3600000L;
	private int mPriority = PRIORITY_BALANCED_POWER_ACCURACY;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setInterval(long millis) {
		mInterval = millis;
		return this;
	}

	/** Android's LocationManager takes no fastest interval, so the value is not kept. */
	public LocationRequest setFastestInterval(long millis) {
		return this;
	}

	public LocationRequest setPriority(int priority) {
		mPriority = priority;
		return this;
	}

	public long getInterval() {
		return mInterval;
	}

	public int getPriority() {
		return mPriority;
	}
}
