/*
 * Robolectric tests of the inbox stored by the SDK's sync, and of the public calls that read it;
 * the helpers here are also used by InboxScreenTest. startAndSync resets the SDK, clears the
 * server's request log and authenticates like the app. It then polls until the inbox was
 * requested, the package and badge image are on disk and both message rows are in the database.
 * rows runs one of three InboxOperations queries and waits for its asynchronous answer; ids and
 * row pick message ids or single rows from the result. Other tests insert messages directly to
 * check tag handling per copy and pruning on the next sync.
 */
package com.quadavan.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;

import com.meltevel.bk.TenetAuthenticateBK;
import com.quadavan.QuadaVan;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.callback.BKBadgeAccessListener;
import com.quadavan.callback.BKInboxAccessListener;
import com.quadavan.database.DatabaseCallback;
import com.quadavan.database.operations.InboxOperations;
import com.quadavan.inbox.pojos.InboxActivity;
import com.quadavan.inbox.pojos.InboxMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.SdkServer;
import testsupport.SdkReset;
import testsupport.Wait;

/**
 * The inbox the SDK syncs after the app authenticates it (data: stubs/server/data/sdk/inbox/inbox.json),
 * and what fetchInboxInfo and getBadges give back from it.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxSyncTest {
	/**
	 * Path relative to the inbox directory, where the sync unzips the welcome package.
	 */
	static final String PACKAGE_FILE = "inbox_welcome/inAppMessages.txt";

	/** Starts the SDK as the app does and waits until the inbox of the server is stored, package and image included. */
	static Application startAndSync() throws Exception {
		SdkServer server = SdkServer.start();
		SdkReset.newProcess();
		// Cleared after the reset so the "inbox" request checked below belongs to this start only.
		server.requests.clear();
		Application app = RuntimeEnvironment.getApplication();
		// Creating the authenticator starts authentication and the sync; its result callback is
		// ignored, as the poll below checks the outcome.
		new TenetAuthenticateBK(app, ok -> { });
		String inbox = InboxManager.getInboxPath(app);
		// messages older than today are dropped at each start before the inbox is asked for, then stored again
		assertTrue("inbox not synced", Wait.until(() -> server.requests.contains("inbox")
				&& new File(inbox, PACKAGE_FILE).isFile()
				&& new File(inbox, "bkBadge/inbox_badge1.png").isFile()
				&& ids(rows(app, "inbox")).containsAll(Arrays.asList("inbox_m1", "inbox_m2")), 30000));
		// Lets work still queued after the last poll run before callers query.
		Wait.idleFor(200);
		return app;
	}

	/** Rows of the SDK's own queries: "inbox" (messages joined with activities and tags), "badges", "pending". */
	static List<ContentValues> rows(Application app, String what) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		// An empty ContentValues is added before the result, so even a null or empty result ends
		// the wait; subList(1, ...) drops that marker.
		DatabaseCallback callback = new DatabaseCallback() {
			@Override
			public void onResult(ArrayList<ContentValues> result, byte status, int requestCode) {
				// The callback can arrive on another thread, so adds to the list are synchronized.
				synchronized (rows) {
					rows.add(new ContentValues());
					if (result != null) {
						rows.addAll(result);
					}
				}
			}
		};
		InboxOperations ops = new InboxOperations(app);
		if (what.equals("inbox")) {
			// Request code 1 is only echoed back to the callback. Any name other than "inbox" or
			// "badges" runs the pending query.
			ops.queryInboxWithActivities(1, callback);
		} else if (what.equals("badges")) {
			ops.queryAllBadges(1, callback);
		} else {
			ops.queryPendingActivities(1, callback);
		}
		try {
			Wait.until(() -> !rows.isEmpty(), 3000);
		} catch (Exception e) {
			// Wrapped in an AssertionError so the helper can be called without a throws clause.
			throw new AssertionError(e);
		}
		return rows.subList(1, rows.size());
	}

	static List<String> ids(List<ContentValues> rows) {
		List<String> ids = new ArrayList<String>();
		for (ContentValues row : rows) {
			ids.add(row.getAsString("MessageID"));
		}
		return ids;
	}

	static ContentValues row(List<ContentValues> rows, String key, String value) {
		for (ContentValues row : rows) {
			// Calling equals on the given value means a row whose column is missing or null never
			// matches; the value itself must not be null.
			if (value.equals(row.getAsString(key))) {
				return row;
			}
		}
		return null;
	}

	@Before
	public void setUp() throws Exception {
		// Each test needs the stub server running, including those that never sync.
		SdkServer.start();
	}

	@Test
	public void syncStoresMessagesActivitiesTagsAndBadgesAndUnzipsThePackage() throws Exception {
		Application app = startAndSync();
		List<ContentValues> inbox = rows(app, "inbox");
		ContentValues rating = row(inbox, "ActID", "inbox_rate1");
		assertEquals("inbox_m1", rating.getAsString("MessageID"));
		assertEquals("Rate your visit", rating.getAsString("Title"));
		// The activity type is read back as the string "2".
		assertEquals("2", rating.getAsString("ActType"));
		assertEquals("inboxRate", rating.getAsString("ActTag"));
		assertTrue(rating.getAsString("ActivityData").contains("How was your visit?"));
		ContentValues welcome = row(inbox, "ActID", "inbox_iam1");
		assertEquals("inbox_m2", welcome.getAsString("MessageID"));
		assertEquals("1700000000", welcome.getAsString("Date"));
		assertEquals("inboxWelcome", welcome.getAsString("ActTag"));
		// a message that does not parse is left out, and the messages after it are still stored
		assertFalse(ids(inbox).contains("inbox_broken"));
		String packageDir = InboxManager.getInboxPath(app);
		// The package directory is a hidden folder, its name starting with a dot, under external
		// storage.
		assertTrue(packageDir.startsWith(android.os.Environment.getExternalStorageDirectory().getPath() + "/."));
		// The downloaded zip is removed once unpacked.
		assertFalse("zip left behind", new File(packageDir, "inbox_welcome-1.zip").exists());

		ContentValues badge = row(rows(app, "badges"), "badgeId", "inbox_badge1");
		assertEquals("First visit", badge.getAsString("name"));
		// The badge row stores the full path of the unpacked image, and the file must not be
		// empty.
		assertEquals(new File(packageDir, "bkBadge/inbox_badge1.png").getPath(), badge.getAsString("badgeImageName"));
		assertTrue(new File(badge.getAsString("badgeImageName")).length() > 0);
	}

	@Test
	public void fetchInboxInfoListsPendingActivitiesAndGetBadgesTheBadges() throws Exception {
		Application app = startAndSync();
		List<HashMap<String, Object>> pending = new ArrayList<HashMap<String, Object>>();
		List<ContentValues> badges = new ArrayList<ContentValues>();
		// the screen tips' activity has its tags in its tips, and no tag array of its own
		assertTrue(Wait.until(() -> row(rows(app, "pending"), "ActID", "ui9-tips") != null, 10000));
		QuadaVan.getBKInstance().fetchInboxInfo(new BKInboxAccessListener() {
			@Override
			public void onMessagesAvailable(List<HashMap<String, Object>> messages) {
				pending.addAll(messages);
			}
		});
		QuadaVan.getBKInstance().getBadges(new BKBadgeAccessListener() {
			@Override
			public void onBadgesAvailable(List<ContentValues> list) {
				badges.addAll(list);
			}
		});
		assertTrue(Wait.until(() -> !pending.isEmpty() && !badges.isEmpty(), 3000));
		Map<String, Object> rating = null;
		Map<String, Object> tips = null;
		for (HashMap<String, Object> entry : pending) {
			// Each entry holds its activity as a map under "activities", with activityId, actName,
			// tags and taken.
			Map<?, ?> activity = (Map<?, ?>) entry.get("activities");
			if ("inbox_rate1".equals(activity.get("activityId"))) {
				rating = entry;
			} else if ("ui9-tips".equals(activity.get("activityId"))) {
				tips = entry;
			}
		}
		assertNotNull(rating);
		assertNotNull("screen tips left out", tips);
		assertEquals("Tips", ((Map<?, ?>) tips.get("activities")).get("actName"));
		assertEquals("Rate your visit", rating.get("name"));
		Map<?, ?> activity = (Map<?, ?>) rating.get("activities");
		assertEquals("Visit rating", activity.get("actName"));
		assertEquals(Arrays.asList("inboxRate"), activity.get("tags"));
		assertEquals(0, activity.get("taken"));
		assertEquals("First visit", row(badges, "badgeId", "inbox_badge1").getAsString("name"));

		// a taken activity is no longer pending, also after the next start (expiry keeps today's message)
		boolean[] taken = new boolean[1];
		// Status 1 marks the activity taken for that campaign; the lambda flags when the update is
		// stored.
		new InboxOperations(app).updateActivityStatus("inbox_rate1", "inbox_c1", 1, (r, s, c) -> taken[0] = true);
		assertTrue(Wait.until(() -> taken[0], 3000));
		// A second start runs expiry and sync again; the rating must stay out of pending while the
		// welcome activity stays in.
		startAndSync();
		assertEquals(null, row(rows(app, "pending"), "ActID", "inbox_rate1"));
		assertNotNull(row(rows(app, "pending"), "ActID", "inbox_iam1"));
	}

	@Test
	public void anActivityIdInTwoMessagesKeepsEachCopysTags() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SdkReset.newProcess();
		// Both messages share one activity id but carry different tags, to check that storing the
		// second does not overwrite the first copy's tags.
		for (String n : new String[] {"1", "2"}) {
			InboxMessage message = new InboxMessage();
			message.setMessageId("shared_m" + n);
			message.setCampaignId("shared_c" + n);
			message.setDate(String.valueOf(System.currentTimeMillis() / 1000));
			message.setTitle("Shared " + n);
			InboxActivity act = new InboxActivity();
			act.setActivityId("shared_act");
			act.setActivityType(2);
			act.setData("{\"name\":\"Shared\"}");
			act.setTags(new ArrayList<String>(Arrays.asList("sharedTag" + n)));
			message.setActivities(new ArrayList<InboxActivity>(Arrays.asList(act)));
			// Request code 501 is only handed back to the no-op callback.
			new InboxOperations(app).insertInbox(message, 501, (r, s, c) -> { });
		}
		assertTrue(Wait.until(() -> ids(rows(app, "inbox")).contains("shared_m2"), 3000));
		List<String> pairs = new ArrayList<String>();
		for (ContentValues row : rows(app, "inbox")) {
			pairs.add(row.getAsString("MessageID") + "/" + row.getAsString("ActTag"));
		}
		// Sorted because the query's row order is not fixed.
		Collections.sort(pairs);
		assertEquals(Arrays.asList("shared_m1/sharedTag1", "shared_m2/sharedTag2"), pairs);
		// getActivity by tag finds the copy that carries the tag
		List<ContentValues> tagged = new ArrayList<ContentValues>();
		// ACTIVITY_ANY's value, as a string, leaves the type unfiltered, so only the tag selects.
		new InboxOperations(app).queryActivitiesByTag(String.valueOf(BKActivityTypes.ACTIVITY_ANY.getValue()), "sharedTag2", 1, (r, s, c) -> tagged.addAll(r));
		assertTrue(Wait.until(() -> !tagged.isEmpty(), 3000));
		// A short idle lets any late result arrive before the list must hold exactly the one
		// tagged copy.
		Wait.idleFor(100);
		assertEquals(Arrays.asList("shared_m2"), ids(tagged));
	}

	@Test
	public void syncPrunesMessagesTheServerNoLongerHasWithTheirPackage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SdkReset.newProcess();
		InboxMessage old = new InboxMessage();
		old.setMessageId("inbox_gone");
		old.setDate(String.valueOf(System.currentTimeMillis() / 1000));
		old.setTitle("Withdrawn");
		InboxActivity act = new InboxActivity();
		act.setActivityId("inbox_gone_act");
		// A type-8 activity whose filename points at a package; the message is stored directly, as
		// if left from an earlier sync.
		act.setActivityType(8);
		act.setData("{\"filename\":\"inbox_gone-2\"}");
		act.setTags(new ArrayList<String>(Arrays.asList("inboxGone")));
		old.setActivities(new ArrayList<InboxActivity>(Arrays.asList(act)));
		new InboxOperations(app).insertInbox(old, 501, (r, s, c) -> { });
		File goneDir = new File(InboxManager.getInboxPath(app), "inbox_gone");
		// A directory named after the message, with a child, stands in the inbox path so pruning
		// must remove a non-empty directory.
		assertTrue(new File(goneDir, "x").mkdirs());
		assertTrue(Wait.until(() -> ids(rows(app, "inbox")).contains("inbox_gone"), 3000));

		startAndSync();
		// After a sync whose server inbox lacks the message, both its row and its directory must
		// be gone.
		assertTrue(Wait.until(() -> !ids(rows(app, "inbox")).contains("inbox_gone"), 3000));
		assertFalse(goneDir.exists());
	}
}
