/*
 * Plain stand-in for the Google Play services class of the same name: only the members the app
 * calls. The stand-ins of this folder are always available, so the check reports SUCCESS.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		// Always SUCCESS here, whatever the device. Play services checks what is installed.
		return ConnectionResult.SUCCESS;
	}
}
