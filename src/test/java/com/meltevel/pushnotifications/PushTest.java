/*
 * Drives push handling end to end under Robolectric against the local CMS, physician and SDK
 * servers. setUp starts the servers, resets the SDK to a fresh-process state and empties the
 * recorded requests, user info and push tokens, so each test sees only its own traffic. Tests
 * either start the app through Host, which triggers registration, or deliver a GCM broadcast with
 * push and then watch for the posted notification or the next activity the app asks the system to
 * start. Every asynchronous result is awaited with a Wait.until time limit.
 */
package com.meltevel.pushnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.meltevel.TenetHomeScreenActivity;
import com.quadavan.QuadaVan;
import com.quadavan.activitymanager.BKActivity;
import com.quadavan.pushnotifications.BKPushListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.CmsServer;
import stubs.PhysicianServer;
import stubs.SdkServer;
import testsupport.Host;
import testsupport.SdkReset;
import testsupport.Wait;

/** Push registration, receipt through GCMUpdates and the SDK's push handling, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private SdkServer sdk;
	private CmsServer cms;
	private Application app;

	@Before
	public void setUp() throws Exception {
		sdk = SdkServer.start();
		cms = CmsServer.start();
		PhysicianServer.start();
		SdkReset.newProcess();
		sdk.requests.clear();
		sdk.userInfo.clear();
		cms.pushTokens.clear();
		app = RuntimeEnvironment.getApplication();
	}

	/** A GCM message as the stand-in delivers it: a broadcast whose extras are the data keys. */
	private void push(String... keyValues) {
		// The GCM receive action, with the app's package as category, is what a GCM receiver
		// filters on, so the app's own receiver picks it up.
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
		// Arguments are read as key, value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < keyValues.length; i += 2) {
			intent.putExtra(keyValues[i], keyValues[i + 1]);
		}
		app.sendBroadcast(intent);
	}

	private Notification posted(final int id) throws Exception {
		final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits up to 5 seconds for a notification with this id and fails the test if none
		// appears.
		assertTrue(Wait.until(() -> shadowOf(manager).getNotification(id) != null, 5000));
		return shadowOf(manager).getNotification(id);
	}

	/** The next screen the app asks for, as the system would start it. */
	private Intent nextActivity() throws Exception {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the lambda keeps it in the
		// array instead of asking twice. The result of until is ignored: on timeout this returns
		// null, and the caller's assertion reports it.
		Wait.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 10000);
		return next[0];
	}

	/**
	 * Fixed values a handled bk push opens with: the SDK's BKActivity, actTag tgNews and
	 * ActivityType 2 in the nested bundle.
	 */
	private static void assertOpensPushRating(Intent intent) {
		assertNotNull("no activity opened", intent);
		assertEquals(BKActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("tgNews", intent.getStringExtra("actTag"));
		assertEquals(2, intent.getBundleExtra("bundle").getInt("ActivityType"));
	}

	@Test
	public void registrationReachesBothServers() throws Exception {
		Host.start();
		final String token = app.getSharedPreferences("GCM_prefs", Context.MODE_PRIVATE).getString("PushToken", "");
		assertFalse(token.isEmpty());
		// Waits for both uploads, the CMS token post and the SDK user info, before comparing the
		// token each received with the stored one.
		assertTrue(Wait.until(() -> !cms.pushTokens.isEmpty() && !sdk.userInfo.isEmpty(), 10000));
		Map<String, String> auth = cms.pushTokens.get(0);
		assertEquals(token, auth.get("token"));
		assertEquals("yes", auth.get("authorized"));
		JSONObject info = sdk.userInfo.values().iterator().next();
		assertEquals(token, info.getJSONObject("external_ids").getJSONObject("gcm").getString("token"));
		assertTrue(app.getSharedPreferences("ApplicationPreference", Context.MODE_PRIVATE).getBoolean("isGCMUploaded", false));
	}

	@Test
	public void unRegisterWithTheStoredTokenClearsItAndTheNextStartGetsANewOne() throws Exception {
		Host.start();
		final SharedPreferences prefs = app.getSharedPreferences("GCM_prefs", Context.MODE_PRIVATE);
		String token = prefs.getString("PushToken", "");
		assertFalse(token.isEmpty());
		// The registration callback is empty; only unRegister's effect on the stored token is
		// checked.
		new GCMRegister(app, regId -> { }).unRegister();
		assertTrue(Wait.until(() -> prefs.getString("PushToken", "").isEmpty(), 5000));
		// Host.newProcess makes the next start behave as a new launch, so registration runs again
		// and must store a different token.
		Host.newProcess();
		Host.start();
		assertTrue(Wait.until(() -> !prefs.getString("PushToken", "").isEmpty(), 5000));
		assertNotEquals(token, prefs.getString("PushToken", ""));
	}

	@Test
	public void alertPushPostsNotificationWhoseTapOpensHomeWithTheBundle() throws Exception {
		Host.start();
		// Activities queued during start are cleared so that nextActivity sees only the one the
		// tap opens.
		shadowOf(app).clearNextStartedActivities();
		push("Alert", "Flu shots are here", "title", "Hahnemann news");
		Notification notification = posted(0);
		assertEquals("Hahnemann news", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Flu shots are here", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// Sending the content intent acts as the user's tap on the notification.
		notification.contentIntent.send();
		Intent tap = nextActivity();
		assertEquals(TenetHomeScreenActivity.class.getName(), tap.getComponent().getClassName());
		Bundle pushBundle = tap.getBundleExtra("pushBundle");
		assertEquals("Flu shots are here", pushBundle.getString("Alert"));
		// Opening the home screen with that intent checks it accepts the push bundle without
		// failing.
		Host.open(TenetHomeScreenActivity.class, tap);
	}

	@Test
	public void bkPushOnColdStartFetchesStoresAndOpensItsActivity() throws Exception {
		// No Host.start here: the push alone must bring the SDK up from cold, fetch the message
		// and open its screen; the "notification" request shows the fetch reached the SDK server.
		push("bk", "push_m1");
		assertOpensPushRating(nextActivity());
		assertTrue(sdk.requests.toString(), sdk.requests.contains("notification"));
	}

	@Test
	public void bkValueIsJsonMsgIdOrPlainIdAndListenerHearsResult() throws Exception {
		assertTrue(SdkReset.startAsApp(app));
		final List<Boolean> heard = new ArrayList<Boolean>();
		BKPushListener listener = new BKPushListener() {
			@Override
			public void onPushReceived(boolean handled) {
				heard.add(handled);
			}
		};
		// A JSON value with msgId is handled, while JSON without msgId and a Bundle with no bk key
		// are not, which gives the listener true, false, false in that order.
		QuadaVan.getBKInstance().handlePushNotification(app, "{\"msgId\":\"push_m1\"}", listener);
		assertOpensPushRating(nextActivity());
		QuadaVan.getBKInstance().handlePushNotification(app, "{\"other\":1}", listener);
		Bundle noKey = new Bundle();
		noKey.putString("Alert", "hello");
		QuadaVan.getBKInstance().handlePushNotification(app, noKey, listener);
		assertEquals("[true, false, false]", heard.toString());
	}

	@Test
	public void alertTitleFallsBackToAppNameAndOpenStoreOpensTheStorePage() throws Exception {
		// The null title makes the notification fall back to the app name, and openStore in
		// appData turns the tap into a store page view.
		push("Alert", "Update available", "title", null, "appData", "{\"openStore\":1}");
		Notification notification = posted(0);
		assertEquals(app.getString(com.thc.hahnemann.R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
		// getSavedIntent reads the pending intent's target without sending it, so no activity is
		// started.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, tap.getAction());
		assertEquals("market://details?id=" + app.getPackageName(), tap.getDataString());
	}
}
