/*
 * Authenticates the app at startup and keeps the shared AppState flags in line with the outcome.
 * The constructor reads whether an earlier authentication succeeded. If so, it answers the
 * callback at once from that cached state. When the network is usable it also sends the auth
 * request. Otherwise it reports failure, but only if the cached path did not answer. The server
 * reply comes back through onAuthResponse, and the isAppAuthSuccess flag passed along decides
 * whether the callback still needs an answer. Database reads and writes then continue in onResult,
 * chosen by request code.
 */
package com.quadavan;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import com.quadavan.activity.ads.AdsDataManager;
import com.quadavan.analytics.AnalyticsManager;
import com.quadavan.apirequests.ActivityResponseHandler;
import com.quadavan.apirequests.ApiRequestFactory;
import com.quadavan.callback.BKAuthCallback;
import com.quadavan.crash.CrashReporter;
import com.quadavan.database.DatabaseCallback;
import com.quadavan.database.operations.AnalyticsOperations;
import com.quadavan.inbox.InboxListener;
import com.quadavan.inbox.InboxManager;
import com.quadavan.inbox.pojos.InboxMessage;
import com.quadavan.location.LocationFetcher;
import com.quadavan.networking.NetworkManager;
import com.quadavan.utils.AdvertisingIdFetcher;
import com.quadavan.utils.BKUtilLogger;
import com.quadavan.utils.DeviceInfoCollector;
import com.quadavan.utils.NetworkUtils;
import com.quadavan.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class AuthHandler implements BKProperties, DatabaseCallback
{
	/**
	 * Supplies bkApplicationID and bkApplicationOwnerID for the settings row written in onResult.
	 */
	private Bundle applicationBundle;
	private BKAuthCallback bkAuthCallback;
	/**
	 * Stays null when its constructor throws below; every database step in this class goes through
	 * it.
	 */
	private AnalyticsOperations analyticsOperations=null;

	public AuthHandler(Context context, Bundle applicationBundle, boolean isValidApplication, final BKAuthCallback bkAuthCallback)
	{
		// Read before any state changes, so the cached result and the server reply are compared
		// against the same starting value. It counts only for a valid app, as only then does the
		// cached path below answer the callback.
		boolean isAppAuthSuccess = AppState.getInstance().isAppAuthSuccess && isValidApplication;
		this.applicationBundle = applicationBundle;
		this.bkAuthCallback = bkAuthCallback;
		try
		{
			analyticsOperations = new AnalyticsOperations(context);
		} catch (Exception e)
		{
			BKUtilLogger.showErrorLog("bk_test", "Exception:", e);
		}
		// Set before either path runs; an appStatus field in a later server reply can overwrite
		// it.
		AppState.getInstance().isAppEnabled = isValidApplication;
		if(isAppAuthSuccess && isValidApplication)
		{
			authWithCachedState(context, bkAuthCallback, isValidApplication);
		}
		// The request is sent even after the cached path answered, so the server can still update
		// app status and settings.
		if (NetworkUtils.isNetworkUsable(context))
		{
			requestAuth(context, bkAuthCallback, isAppAuthSuccess);
		} else
		{
			// Offline with no cached success, failure is the only answer the callback gets.
			if(!isAppAuthSuccess){
				bkAuthCallback.onAuthenticationComplete(false, null);
				BKUtilLogger.showInfoLog("bk", "No Network Available");
			}
		}
	}

	private void fetchAppStatus()
	{
		// Request code 4 sends the stored rows to the app-status case of onResult.
		analyticsOperations.getPreferences(4, this);
	}

	final void onAuthResponse(int responseCode, Object data, Context applicationContext,
	                          final BKAuthCallback bkAuthCallback, final boolean isAppAuthSuccess) {
		BKUtilLogger.showInfoLog("bk_test", "Auth response: " + data);
		// Once this is set, the next initialiseQuadaVan call drops its static authHandler.
		AppState.getInstance().authResponseReceived = true;
		if (responseCode == 0) {
			try {
				JSONObject jsonObj = new JSONObject(data.toString());
				if (jsonObj.has("appStatus")) {
					// parseBoolean yields true only for "true" in any case, so any other value
					// disables the app.
					AppState.getInstance().isAppEnabled = Boolean.parseBoolean(jsonObj.getString("appStatus"));
				}
				// The settings chain starts on every readable reply, whether or not the cached
				// path answered.
				fetchAppSettings();
				if (!isAppAuthSuccess) {
					AppState.getInstance().isAuthenticated = true;
					// isAuthenticated is set first, so getBKInstance returns the instance here
					// rather than null.
					bkAuthCallback.onAuthenticationComplete(true, QuadaVan.getBKInstance());
					if (AppState.getInstance().isAppEnabled) {
						performAuthActions(applicationContext);
					}
					if (AppState.getInstance().isAppEnabled) {
						AnalyticsManager.getInstance(applicationContext).startDispatchTimer();
					}
				}
			} catch (JSONException e) {
				BKUtilLogger.showErrorLog("bk_test", "Exception", e);
				// An unreadable reply is a failure, as long as the cached path has not answered.
				if (!isAppAuthSuccess) {
					AppState.getInstance().isAuthenticated = false;
					bkAuthCallback.onAuthenticationComplete(false, null);
				}
			}
		} else if(responseCode == 1){
			// Code 1 falls back to the stored app status, and onResult case 4 then answers the
			// callback.
			fetchAppStatus();
		} else {
			if(!isAppAuthSuccess)
			{
				AppState.getInstance().isAuthenticated = false;
				bkAuthCallback.onAuthenticationComplete(false, null);
			}
		}
	}

	/**
	 * Each optional step checks its own preference. The crash reporter is installed unless
	 * bkExceptionHandler is stored as false.
	 */
	private void performAuthActions(Context applicationContext)
	{
		BKUtilLogger.showErrorLog("bk_test", " perform auth actions directly ");
		initLocation(applicationContext);
		initAdvertisingId(applicationContext);
		uploadDeviceId(applicationContext);
		new UserInfoSync(applicationContext).finishSync();
		new UserInfoSync(applicationContext).readAppUid();
		new InboxManager().initialize(applicationContext, new NoopInboxListener(), false);
		if (NetworkUtils.isNetworkUsable(applicationContext))
		{
			new ActivityResponseHandler(applicationContext).loadStoredResponses();
		}
		AdsDataManager adsManager = new AdsDataManager(applicationContext);
		adsManager.deleteAdUnits();
		adsManager.loadAds();
		if (new PreferenceStore(applicationContext).getBoolean("bkExceptionHandler", true))
			CrashReporter.install(applicationContext);
	}

	private void requestAuth(final Context applicationContext, final BKAuthCallback bkAuthCallback, final boolean isAppAuthSuccess)
	{
		try
		{
			// The reply is delivered to an AuthResponseCallback built with this handler, the
			// context, the callback and the cached-success flag.
			NetworkManager.execute(new ApiRequestFactory(applicationContext).buildAuthenticationRequest(),
					new AuthResponseCallback(this, applicationContext, bkAuthCallback, isAppAuthSuccess));

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	private void fetchAppSettings()
	{
		// Request code 3 sends the stored settings rows to onResult.
		analyticsOperations.getPreferences(3, this);
	}

	private void uploadDeviceId(Context applicationContext)
	{
		new DeviceInfoCollector(applicationContext);
		String android_id = Settings.Secure.getString(applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		BKUtilLogger.showErrorLog("bk_test", "deviceId:" + android_id);
		Bundle userInfoBundle = new Bundle();
		userInfoBundle.putString("androidid", android_id);
		QuadaVan bk = QuadaVan.getBKInstance();
		// getBKInstance is null until isAuthenticated is set. Both callers of performAuthActions
		// set it before calling.
		if (bk != null)
		{
			bk.setUserInfoBundle(userInfoBundle, new AuthUserInfoCallback(this));
		}
	}

	/**
	 * The constructor calls this only when the cached flag and the validity check are both true,
	 * so performAuthActions always runs on this path.
	 */
	private void authWithCachedState(final Context applicationContext, final BKAuthCallback bkAuthCallback, final boolean isAppAuthSuccessfull)
	{
		AppState.getInstance().isAuthenticated = true;
		bkAuthCallback.onAuthenticationComplete(true, QuadaVan.getBKInstance());
		if (isAppAuthSuccessfull)
		{
			performAuthActions(applicationContext);
		}
		if (AppState.getInstance().isAppEnabled)
		{
			AnalyticsManager.getInstance(applicationContext).startDispatchTimer();
		}
	}

	private void initAdvertisingId(final Context applicationContext)
	{
		final PreferenceStore store = new PreferenceStore(applicationContext);
		// Defaults to false, so the advertising id is fetched only when the preference is stored
		// as true.
		if (store.getBoolean("bkAdvertisingID", false))
		{
			new AdvertisingIdFetcher(applicationContext);
		}
	}

	private void initLocation(Context applicationContext)
	{
		PreferenceStore store = new PreferenceStore(applicationContext);
		boolean fetchLoaction = store.getBoolean("bkFetchLocation", false);
		if (fetchLoaction)
		{
			// A stored Fetch_Location of true means a location was already fetched, so no new
			// fetcher starts.
			if (!new PreferenceStore(applicationContext).getBoolean("Fetch_Location", false))
			{
				new LocationFetcher(applicationContext);
			} else
			{
				BKUtilLogger.showInfoLog("bk_test", " Already location fetched");
			}
		}
	}

	/**
	 * Steps through the chain of database reads and writes by request code: 3 (settings read) leads to 1
	 * (sync read) or a settings write, 1 leads to a settings write, and 4 applies the stored app
	 * status.
	 */
	@Override
	public void onResult(ArrayList<ContentValues> resultObjs, byte status, int requestCode)
	{
		// Example: a settings read (3) returning one row clears preferences (1), which then writes
		// the settings row with code 2. No case matches code 2, so the chain ends there.
		switch (requestCode)
		{
			case 1:
				analyticsOperations.insertPreference(applicationBundle.getString("bkApplicationID"), applicationBundle.getString("bkApplicationOwnerID"), "" + AppState.getInstance().isAppEnabled, 2, this);
				break;
			case 3:
				if (resultObjs != null && resultObjs.size() > 0)
				{
					analyticsOperations.clearPreferences(1, this);
				} else
				{
					analyticsOperations.insertPreference(applicationBundle.getString("bkApplicationID"), applicationBundle.getString("bkApplicationOwnerID"), "" + AppState.getInstance().isAppEnabled, 2, this);
				}
				break;
			case 4:
				if (resultObjs != null)
				{
					for (ContentValues resultObj : resultObjs)
					{
						// Every row answers the callback and starts a new settings chain. With
						// rows "true" then "false", the callback gets success and then failure,
						// and the app ends up disabled.
						if (Boolean.parseBoolean(resultObj.getAsString("AppStatus")))
						{
							AppState.getInstance().isAuthenticated = true;
							AppState.getInstance().isAppAuthSuccess = true;
							AppState.getInstance().isAppEnabled = true;
							bkAuthCallback.onAuthenticationComplete(true, QuadaVan.getBKInstance());
						} else
						{
							AppState.getInstance().isAuthenticated = false;
							AppState.getInstance().isAppAuthSuccess = false;
							AppState.getInstance().isAppEnabled = false;
							bkAuthCallback.onAuthenticationComplete(false, null);
						}
						fetchAppSettings();
					}
				} else
				{
					// The server could not be reached and no status is stored: a failure.
					bkAuthCallback.onAuthenticationComplete(false, null);
				}
				break;
		}
	}

	/**
	 * Gives the inbox initialization in performAuthActions a listener whose events are all
	 * ignored.
	 */
	private static class NoopInboxListener implements InboxListener
	{
		public void onStatusChanged(boolean status)
		{
		}

		@Override
		public void onInboxError(String message)
		{
		}

		@Override
		public void onActivityOpened()
		{
		}

		@Override
		public void onInboxLoaded(boolean isEmpty, ArrayList<InboxMessage> messages, ArrayList<String> dateHeaders, HashMap<String, ArrayList<InboxMessage>> messagesByDate)
		{
		}
	}
}
