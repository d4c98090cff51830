/*
 * Small replacement for the Google Play services fused location provider: only the members the
 * app calls. It hands on to Android's LocationManager: the last fix is the newest last known
 * location of the enabled providers, and updates come from the GPS provider for high accuracy
 * (else the network provider, when enabled).
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Passes each call to Android's LocationManager, and updates come from one provider only; in Play
 * services this API is an interface, and its requestLocationUpdates and removeLocationUpdates
 * return a PendingResult, while here they return nothing.
 */
public class FusedLocationProviderApi {

	private final Map<LocationListener, android.location.LocationListener> mListeners =
			new HashMap<LocationListener, android.location.LocationListener>();

	private static LocationManager getManager(GoogleApiClient client) {
		return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public Location getLastLocation(GoogleApiClient client) {
		LocationManager manager = getManager(client);
		Location best = null;
		try {
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		} catch (SecurityException e) {
			return null;
		}
		return best;
	}

	public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
			final LocationListener listener) {
		LocationManager manager = getManager(client);
		String provider = LocationManager.GPS_PROVIDER;
		if (request.getPriority() != LocationRequest.PRIORITY_HIGH_ACCURACY
				|| !manager.isProviderEnabled(provider)) {
			if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				provider = LocationManager.NETWORK_PROVIDER;
			}
		}
		android.location.LocationListener androidListener = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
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
		};
		try {
			manager.requestLocationUpdates(provider, request.getInterval(), 0f, androidListener,
					Looper.getMainLooper());
			mListeners.put(listener, androidListener);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
		android.location.LocationListener androidListener = mListeners.remove(listener);
		if (androidListener != null) {
			getManager(client).removeUpdates(androidListener);
		}
	}
}
