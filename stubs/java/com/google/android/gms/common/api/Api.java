/*
 * Plain stand-in for the Google Play services class of the same name: names an API a
 * GoogleApiClient is built with (see LocationServices.API).
 */
package com.google.android.gms.common.api;

public final class Api {

	private final String mName;

	public Api(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}
}
