/*
 * Gets one location fix inside the constructor. It first checks for fine or coarse permission and
 * for a LocationManager. It then hands the newest last-known fix to LocationReporter, and only
 * when no provider has one does it ask for a single update on the main looper. Paths that find no
 * fix log a line and return.
 */
package com.quadavan.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.quadavan.utils.BKUtilLogger;

/**
 * Gets one location fix of the device (the last known one, else a single update) and reports it
 * through LocationReporter. Needs a location permission; without one nothing is fetched.
 */
public class LocationFetcher {

	public LocationFetcher(final Context context) {
		final Context appContext = context.getApplicationContext();
		boolean fine = appContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
		boolean coarse = appContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
		LocationManager manager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
		// Either permission is enough; with coarse alone, last-known fixes and the network
		// provider are still used.
		if (manager == null || (!fine && !coarse)) {
			BKUtilLogger.showInfoLog("bk", "Location permission not granted");
			return;
		}
		try {
			Location best = null;
			// getProviders(true) lists enabled providers only; the fix with the latest getTime
			// wins, so a network fix from 5 seconds ago beats a GPS fix from 10 minutes ago.
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
			if (best != null) {
				new LocationReporter(appContext, best);
				return;
			}
			// GPS is chosen only with fine permission and GPS on, otherwise network, which is
			// checked next because it may be off too.
			String provider = fine && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
					? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
			if (!manager.isProviderEnabled(provider)) {
				BKUtilLogger.showInfoLog("bk", "No location provider enabled");
				return;
			}
			manager.requestSingleUpdate(provider, new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					new LocationReporter(appContext, location);
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}
			}, Looper.getMainLooper());
		} catch (SecurityException e) {
			// The location calls throw SecurityException when permission is gone at call time; no
			// fix is reported then.
			BKUtilLogger.showErrorLog("bk_test", "location fetch refused", e);
		}
	}
}
