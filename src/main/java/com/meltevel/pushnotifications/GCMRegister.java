package com.meltevel.pushnotifications;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.meltevel.utils.Debug;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Registers once per construction; a cached token skips the network call.
 */
public class GCMRegister {
	private Context mContext;
	private GoogleCloudMessaging gcm;
	private ExecutorService executorService;
	private String regId = "";
	private GCMUpdates mGcmUpdates = null;
	private static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	private GCMRegistrationIdCallback mRegistrationIdCallback = null;

	public GCMRegister(Context context,
			GCMRegistrationIdCallback registrationIdCallback) {
		this.mContext = context;
		this.mRegistrationIdCallback = registrationIdCallback;
		// A single worker thread makes registration and unregistration run in submission order.
		executorService = Executors.newFixedThreadPool(1);
		// Runs from the constructor, so the callback may fire before the constructor returns when
		// a token is cached.
		register();
	}

	/*
	 * call this method for registration
	 */

	public void register() {
		regId = getRegistrationIdSharedPref();
		// An empty stored token means not registered yet.
		if (regId.length() == 0) {
			registerBackground();
		} else {
			// A cached token is delivered on the caller's thread, a fresh one on the worker
			// thread.
			mRegistrationIdCallback.getRegistrationId(regId);
		}
		Debug.e("regID======" + regId);
	}

	private void registerBackground() {
		executorService.submit(new GCMRegistrationThread());
	}

	// It it to check if google play services is available or not
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(mContext);
		return resultCode == ConnectionResult.SUCCESS;
	}

	// To set the GCMKey in shared preference after recieving from GCM services
	private void setRegistrationIdSharedPref(String regId) {
		mContext.getSharedPreferences("GCM_prefs", 0).edit()
				.putString("PushToken", regId).commit();
		// As well as register for push notification broadcast receiver
		registerGCMBroadcastReceiver();
	}

	// To get GCM Id from Shared preference
	private String getRegistrationIdSharedPref() {
		return mContext.getSharedPreferences("GCM_prefs", 0)
				.getString("PushToken", "");
	}

	/*
	 * Creates the push notifications broadcast receiver
	 */
	public void registerGCMBroadcastReceiver() {
		// Replaces any earlier receiver instance.
		mGcmUpdates = new GCMUpdates();
	}

	/*
	 * this is for un regstration for push
	 */
	public void unRegister() {
		executorService.submit(new GCMUnRegistrationThread());
	}

	/**
	 * This thread class is for unregistering from push notifications. It also
	 * clears the stored registration id and unregisters the broadcast receiver
	 * 
	 */
	private class GCMUnRegistrationThread implements Runnable {

		@Override
		public void run() {
			// Runs whenever a token is held, registered in the background or loaded from shared
			// preferences.
			if (regId.length() > 0) {
				try {
					GoogleCloudMessaging.getInstance(mContext).unregister();
					setRegistrationIdSharedPref("");
					mContext.unregisterReceiver(mGcmUpdates);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * This thread class is for registering for push notifications .the
	 * registration will happen in background thread
	 * 
	 */
	private class GCMRegistrationThread implements Runnable {

		@Override
		public void run() {
			// Once gcm is set, further background registrations do nothing.
			if (gcm == null) {
				try {
					if (checkPlayServices()) {
						gcm = GoogleCloudMessaging.getInstance(mContext);
						regId = gcm.register(GCM_SENDER_ID);
						// To Keep Register id in shared preference
						setRegistrationIdSharedPref(regId);
						mRegistrationIdCallback.getRegistrationId(regId);
					} else {
						((Activity) mContext).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(mContext,
										"Google play services not supported on this device",
										Toast.LENGTH_LONG).show();
							}
						});
					}
				} catch (Exception ex) {
					// An empty token tells the callback registration failed.
					mRegistrationIdCallback.getRegistrationId("");
					ex.printStackTrace();
				}
			}
		}
	}

}
