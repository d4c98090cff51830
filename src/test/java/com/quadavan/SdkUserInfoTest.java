/*
 * Checks that user info and location set on the QuadaVan instance reach the local SDK server,
 * filed under the SDK's stored User_Id, and that a database left at version 1 still allows the
 * upload once upgraded. setUp starts the SDK as the app, waits for the upload the start itself
 * makes and then clears the record, so each test sees only its own upload. The @After method
 * resets to a new process.
 */
package com.quadavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;

import com.quadavan.callback.BKUserInfoCallback;
import com.quadavan.database.AdapterProvider;
import com.quadavan.database.DatabaseCallback;
import com.quadavan.database.DatabaseSchema;
import com.quadavan.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

/** User info set through QuadaVan reaches the local SDK server. */
@RunWith(RobolectricTestRunner.class)
public class SdkUserInfoTest {
	private SdkServer server;
	private Application app;
	private QuadaVan bk;
	private String userId;

	@Before
	public void setUp() throws Exception {
		server = SdkServer.start();
		SdkReset.newProcess();
		app = RuntimeEnvironment.getApplication();
		assertTrue(SdkReset.startAsApp(app));
		bk = QuadaVan.getBKInstance();
		userId = new PreferenceStore(app).getString("User_Id", "");
		// The start's own upload is awaited before the clear so it can't land afterwards and pass
		// for the test's upload; a timeout here isn't checked.
		Wait.until(() -> server.userInfo.containsKey(userId), 10000);
		server.userInfo.clear();
	}

	@After
	public void leaveNoSdkState() throws Exception {
		SdkReset.newProcess();
	}

	@Test
	public void userInfoIsStoredAndUploadedAndTheCallbackTold() throws Exception {
		Bundle info = new Bundle();
		info.putString("gcm", "token-1");
		info.putString("email", "ann@example.org");
		info.putInt("age", 41);
		// Month 13 is out of range, so no dateOfBirth goes up, while age is sent as given.
		info.putInt("month", 13);
		info.putString("appuid", "patient-7");
		HashMap<String, String> others = new HashMap<String, String>();
		others.put("plan", "gold");
		// Extra pairs go in a serializable map under "others" and arrive as a nested object.
		info.putSerializable("others", others);
		final List<Boolean> told = new ArrayList<Boolean>();
		bk.setUserInfoBundle(info, new BKUserInfoCallback() {
			@Override
			public void onUserInfoUploaded(boolean isUploaded) {
				told.add(isUploaded);
			}
		});
		assertTrue(Wait.until(() -> !told.isEmpty(), 10000));
		assertEquals("[true]", told.toString());
		JSONObject sent = server.userInfo.get(userId);
		assertEquals("ann@example.org", sent.getString("email"));
		assertEquals(41, sent.getInt("age"));
		assertTrue("month out of range is left out", !sent.has("dateOfBirth"));
		assertEquals("gold", sent.getJSONObject("others").getString("plan"));
		// The gcm token and appuid travel under external_ids, not at the top level.
		assertEquals("token-1", sent.getJSONObject("external_ids").getJSONObject("gcm").getString("token"));
		assertEquals("patient-7", sent.getJSONObject("external_ids").getString("appuid"));
		// a new appuid drops the inbox tables and makes them again for the new user's inbox
		final List<String> status = new ArrayList<String>();
		// Status 0 for a count on Inbox shows the table exists again after the new appuid dropped
		// it.
		AdapterProvider.getAdapter(app).executeSql("SELECT count(*) AS n FROM Inbox", 1, new DatabaseCallback() {
			@Override
			public void onResult(ArrayList<ContentValues> rows, byte result, int requestCode) {
				status.add("status " + result);
			}
		});
		assertTrue(Wait.until(() -> !status.isEmpty(), 5000));
		assertEquals("status 0", status.get(0));
	}

	@Test
	public void locationIsStoredAndUploaded() throws Exception {
		Location location = new Location("test");
		location.setLatitude(39.95);
		location.setLongitude(-75.16);
		bk.setLocation(location);
		assertTrue(Wait.until(() -> server.userInfo.containsKey(userId), 10000));
		JSONObject sent = server.userInfo.get(userId).getJSONObject("location");
		// Coordinates arrive as strings and are stored locally as latitude;longitude; followed by
		// further fields.
		assertEquals("39.95", sent.getString("latitude"));
		assertEquals("-75.16", sent.getString("longitude"));
		assertTrue(new PreferenceStore(app).getString("USER_Location", "").startsWith("39.95;-75.16;"));
	}

	@Test
	public void userInfoIsUploadedAfterAnUpgradeFromTheFirstDatabaseVersion() throws Exception {
		SdkReset.newProcess();
		// The SDK database is deleted so a version 1 copy can be built in its place.
		app.deleteDatabase("QuadaVan");
		// the tables as version 1 held them, before the upgrade steps added their columns
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("QuadaVan"), null);
		// Badges is skipped, and the columns later versions added are cut from each create
		// statement; setVersion(1) then makes the SDK's start run its upgrade steps.
		for (String create : DatabaseSchema.createStatements) {
			if (!create.contains(" Badges(")) {
				old.execSQL(create.replace(" , State INT", "")
						.replace(" , CurrentSession INT , RepeatCount INT , SkipCount INT , ConsiderSkip INT , ActName TEXT", "")
						.replaceFirst("UserInfo\\(.*", "UserInfo(SessionID TEXT , UserInfoResponse TEXT )"));
			}
		}
		old.setVersion(1);
		old.close();
		assertTrue(SdkReset.startAsApp(app));
		// An upload after the upgrade shows the UserInfo table works with its added columns.
		assertTrue(Wait.until(() -> server.userInfo.containsKey(userId), 10000));
	}
}
