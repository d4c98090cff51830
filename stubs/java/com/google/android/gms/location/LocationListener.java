/*
 * Plain stand-in for the Google Play services interface of the same name: receives the fixes
 * asked for with FusedLocationProviderApi.requestLocationUpdates.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

	void onLocationChanged(Location location);
}
