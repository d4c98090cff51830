/*
 * Starts the SDK as the app or another host app does and checks authentication, the actions that
 * follow it, offline starts from a stored result, termination and crash report upload. setUp
 * starts the SDK server, resets the SDK to a new process and clears the server's records; the
 * @After method resets again. SdkReset.start takes a Bundle carrying an app id and an owner id,
 * startAsApp starts it as the app does, and both return whether the SDK came up.
 */
package com.quadavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.meltevel.bk.TenetBKUtils;
import com.quadavan.utils.PreferenceStore;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.SdkServer;
import testsupport.SdkReset;
import testsupport.Wait;

/** The SDK started as the app (or another host app) starts it, against the local SDK server, and its crash reports. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
	private SdkServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = SdkServer.start();
		SdkReset.newProcess();
		server.requests.clear();
		server.userInfo.clear();
		server.crashFiles.clear();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void leaveNoSdkState() throws Exception {
		SdkReset.newProcess();
	}

	/**
	 * Fills the two keys the SDK reads the app and owner ids from.
	 */
	private static Bundle config(String appId, String ownerId) {
		Bundle config = new Bundle();
		config.putString("bkApplicationID", appId);
		config.putString("bkApplicationOwnerID", ownerId);
		return config;
	}

	/**
	 * No active network is how these tests make the SDK see itself offline.
	 */
	private void goOffline() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void appAuthenticatesRunsPostAuthActionsAndTerminates() throws Exception {
		assertTrue(SdkReset.startAsApp(app));
		QuadaVan bk = QuadaVan.getBKInstance();
		assertNotNull(bk);
		// The SDK's own user id, read from its preferences, is the key the server files user info
		// under.
		final String userId = new PreferenceStore(app).getString("User_Id", "");
		// post-auth actions: the device's user info uploaded, the inbox synced
		assertTrue(Wait.until(() -> server.userInfo.containsKey(userId) && server.requests.contains("inbox"), 10000));
		JSONObject sent = server.userInfo.get(userId);
		assertTrue(sent.toString(), sent.getJSONObject("external_ids").has("gcm"));
		// Authentication is the first request the server saw.
		assertEquals("auth", server.requests.get(0));
		// the app turns the SDK's crash handler off
		assertFalse(String.valueOf(Thread.getDefaultUncaughtExceptionHandler()).contains("CrashExceptionHandler"));

		// terminate drops the singleton and empties the stored session event id, so the read gives
		// "" rather than the "x" default.
		bk.terminate(app);
		assertNull(QuadaVan.getBKInstance());
		assertEquals("", new PreferenceStore(app).getString("Session_Event_ID", "x"));
		// the app's next screen starts it again
		assertTrue(SdkReset.startAsApp(app));
		assertNotNull(QuadaVan.getBKInstance());
	}

	@Test
	public void refusedAppStaysSwitchedOff() throws Exception {
		SdkReset.start(app, config("unknown-app", "unknown-owner"));
		// The server refuses these unknown ids, so the SDK marks the app disabled.
		assertFalse(AppState.getInstance().isAppEnabled);
		// After a second of idling, auth must still be the only request made.
		Wait.idleFor(1000);
		assertEquals("no post-auth actions", "[auth]", server.requests.toString());

		// the next start offline: the stored refusal answers, and no instance is handed out
		SdkReset.newProcess();
		goOffline();
		// Offline, the refusal stored on the device decides the start, which then returns false.
		assertFalse(SdkReset.start(app, config("unknown-app", "unknown-owner")));
		assertNull(QuadaVan.getBKInstance());
	}

	@Test
	public void knownAppStartsOfflineFromItsStoredSuccess() throws Exception {
		assertTrue(SdkReset.startAsApp(app));
		SdkReset.newProcess();
		goOffline();
		// Offline, the stored success lets the known app start without reaching the server.
		assertTrue(SdkReset.startAsApp(app));
		assertNotNull(QuadaVan.getBKInstance());
	}

	@Test
	public void reinitialisingWithNoLaunchOptionsTextAuthenticatesAgain() throws Exception {
		assertTrue(SdkReset.startAsApp(app));
		Bundle config = config(TenetBKUtils.BK_APP_ID, TenetBKUtils.BK_OWNER_ID);
		// A null launch options string must not stop a second start from authenticating.
		config.putString("bkApplicationLaunchOptions", null);
		assertTrue(SdkReset.start(app, config));
	}

	@Test
	public void crashIsWrittenUploadedAndRemovedWhenTheHostAllowsIt() throws Exception {
		Thread.UncaughtExceptionHandler runtime = (t, e) -> { };
		// The no-op is made the default before start, so the default in place when the SDK sets up
		// its own handler does nothing.
		Thread.setDefaultUncaughtExceptionHandler(runtime);
		File dir = new File(app.getFilesDir(), "crashLogs");
		dir.mkdirs();
		// A file in the SDK's crashLogs folder, as an earlier run would leave it; its text is sent
		// unchanged.
		Files.write(new File(dir, "crash1.txt").toPath(), "{\"name\":\"Earlier\"}".getBytes());
		Bundle config = config(TenetBKUtils.BK_APP_ID, TenetBKUtils.BK_OWNER_ID);
		config.putBoolean("bkExceptionHandler", true);
		assertTrue(SdkReset.start(app, config));
		// a file left by an earlier run goes up at install
		assertTrue(Wait.until(() -> server.crashFiles.size() == 1, 10000));

		// Calling the installed default handler directly acts as an uncaught exception on this
		// thread.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		// Waits for the new crash to arrive as a second file and for the folder to empty, so both
		// files are removed once sent.
		assertTrue(Wait.until(() -> server.crashFiles.size() == 2 && dir.list().length == 0, 10000));
		assertEquals("{\"name\":\"Earlier\"}", server.crashFiles.get(0));
		JSONObject crash = new JSONObject(server.crashFiles.get(1));
		assertEquals("IllegalStateException", crash.getString("name"));
		assertEquals("boom", crash.getString("reason"));
		// The first symbols entry holds the exception's message.
		assertTrue(crash.getJSONArray("symbols").getString(0).contains("boom"));
	}
}
