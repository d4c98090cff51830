package com.quadavan.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.quadavan.UserInfoSync;
import com.quadavan.utils.BKUtilLogger;
import com.quadavan.utils.PreferenceStore;

import java.util.List;
import java.util.Locale;

/**
 * Stores a location as pref USER_Location = "lat;lng;city;state;country" (city, state and
 * country from the geocoder when it has them) and adds it to the user info.
 */
public class LocationReporter {

	public LocationReporter(final Context context, final Location location) {
		// Geocoder lookups block on I/O, so reporting runs on its own thread, never on the
		// caller's.
		new Thread(new Runnable() {
			@Override
			public void run() {
				report(context, location);
			}
		}, "BKLocationReporter").start();
	}

	static void report(Context context, Location location) {
		// Every part starts as "unknown", so a missing geocoder still stores five parts, for
		// example "12.5;77.6;unknown;unknown;unknown".
		String city = clean(null);
		String state = clean(null);
		String country = clean(null);
		try {
			if (Geocoder.isPresent()) {
				List<Address> addresses = new Geocoder(context, Locale.getDefault())
						.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address address = addresses.get(0);
					city = clean(address.getLocality());
					state = clean(address.getAdminArea());
					country = clean(address.getCountryName());
				}
			}
		} catch (Exception e) {
			BKUtilLogger.showErrorLog("bk_test", "geocoder failed", e);
		}
		PreferenceStore store = new PreferenceStore(context);
		store.putString("USER_Location", location.getLatitude() + ";" + location.getLongitude() + ";" + city + ";"
				+ state + ";" + country);
		// Set only after the location string has been stored.
		store.putBoolean("Fetch_Location", true);
		try {
			// Stored before this call, so the location stays saved even if adding it to the user
			// info fails.
			new UserInfoSync(context).addLocation();
		} catch (Exception e) {
			BKUtilLogger.showErrorLog("bk_test", "location not added", e);
		}
	}

	/** Readers split on ';' and need all five parts, so no part may be empty or hold ';'. */
	private static String clean(String value) {
		// A city such as "A;B" is stored as "A,B"; null and blank become "unknown".
		return value == null || value.trim().isEmpty() ? "unknown" : value.replace(";", ",");
	}
}
