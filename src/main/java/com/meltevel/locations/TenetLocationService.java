/*
 * Gets one location fix from the Google Play services fused location provider and passes it to a
 * TenetLocationCallBack. getCurrentLocation must run first: it stores the context and listener,
 * prepares a high-accuracy LocationRequest and connects a GoogleApiClient. onConnected then
 * delivers the last known fix. When there is none, it requests updates so that onLocationChanged
 * delivers the first one, and both paths disconnect afterwards. mLastLocation holds the latest fix
 * read by either path.
 */
package com.meltevel.locations;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.meltevel.utils.Debug;

public class TenetLocationService implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener {

	public final static int MILLISECONDS_PER_SECOND = 10;
	/**
	 * This works out to 5000 ms (10 × 500), the same as the fastest interval below.
	 */
	public final long UPDATE_INTERVAL_IN_MILLISECONDS = MILLISECONDS_PER_SECOND * 500;
	public final long FAST_INTERVAL_CEILING_IN_MILLISECONDS = 5000;

	private Context mContext;
	private Location mLastLocation;
	String latLon = null;

	private GoogleApiClient mGoogleApiClient;
	private LocationRequest mLocationRequest;
	boolean mUpdatesRequested = false;
	private TenetLocationCallBack mLocationListner;

	public TenetLocationService() {
	}

	/**
	 * Each call builds and connects a new client, replacing the one held in mGoogleApiClient. The
	 * result arrives later through the connection callbacks.
	 */
	public void getCurrentLocation(Context context,
			TenetLocationCallBack locationListner) {
		this.mContext = context;
		this.mLocationListner = locationListner;
		mLocationRequest = LocationRequest.create();
		mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		mLocationRequest.setFastestInterval(FAST_INTERVAL_CEILING_IN_MILLISECONDS);
		mUpdatesRequested = false;
		mGoogleApiClient = new GoogleApiClient.Builder(mContext)
				.addApi(LocationServices.API).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();
		mGoogleApiClient.connect();

	}

	public Location getLocation() {

		// Before getCurrentLocation has built the client there is no fix to read.
		if (mGoogleApiClient == null)
			return null;
		mLastLocation = LocationServices.FusedLocationApi
				.getLastLocation(mGoogleApiClient);
		if (mLastLocation != null)
			return mLastLocation;
		else
			return null;

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Debug.e("Location service",
				"Connection failed: ConnectionResult.getErrorCode() = "
						+ connectionResult.getErrorCode());
		// No location can come, so the listener gets null.
		mLocationListner.newLocation(null);
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		mLastLocation = LocationServices.FusedLocationApi
				.getLastLocation(mGoogleApiClient);
		// With a last fix the listener fires at once; with none, the next fix is asked for with
		// mLocationRequest and onLocationChanged passes it on.
		if (mLastLocation != null) {
			mLocationListner.newLocation(mLastLocation);
			mGoogleApiClient.disconnect();
		} else {
			LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
		}

	}

	@Override
	public void onLocationChanged(Location location) {
		// Updates are removed before the listener is called, so only the first fix after a request
		// is passed on.
		LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
		mLastLocation = location;
		mLocationListner.newLocation(location);
		mGoogleApiClient.disconnect();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// A successful reconnect runs onConnected again, so the last fix is read again or updates
		// are requested anew.
		mGoogleApiClient.connect();
	}

}
