/*
 * Robolectric tests of the inbox screen and of grouping by date. The first test syncs the inbox
 * with InboxSyncTest.startAndSync, calls showInbox, and builds BKInboxActivity from the intent it
 * starts. It then polls the list adapter into shown, whose positions match the adapter's, so
 * headerAbove and tap can work from a title's index. String adapter items are date headers and all
 * others are messages. The second test fills an InboxManager by hand and checks header order and
 * order within a day.
 */
package com.quadavan.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.quadavan.QuadaVan;
import com.quadavan.R;
import com.quadavan.activity.ActivityScreens;
import com.quadavan.activitymanager.BKActivity;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.inbox.pojos.InboxMessage;
import com.quadavan.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import stubs.SdkServer;
import testsupport.Wait;

/** The inbox screen of showInbox, by date; a tap opens the message's activity and marks it read. */
@RunWith(RobolectricTestRunner.class)
public class InboxScreenTest {
	@Test
	public void showsMessagesByDateAndATapOpensTheActivityAndMarksItRead() throws Exception {
		// The server is kept for its messageStatus record, which the read-state check below reads.
		SdkServer server = SdkServer.start();
		Application app = InboxSyncTest.startAndSync();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		QuadaVan.getBKInstance().showInbox(host, new ActivityScreens.Host());
		// showInbox starts the inbox as its own activity, so the test catches that intent and
		// builds the screen from it.
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(BKInboxActivity.class.getName(), intent.getComponent().getClassName());
		BKInboxActivity screen = Robolectric.buildActivity(BKInboxActivity.class, intent).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.inbox_list);
		List<String> shown = new ArrayList<String>();
		// The adapter fills asynchronously, so shown is cleared and rebuilt on every poll for up
		// to 30 seconds.
		assertTrue("inbox not shown", Wait.until(() -> {
			shown.clear();
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(
						list.getAdapter().getItem(i) instanceof String ? R.id.inbox_header_text : R.id.inbox_message_title);
				shown.add(text.getText().toString());
			}
			return shown.contains("Rate your visit") && shown.contains("Welcome to the hospital");
		}, 30000));
		String today = TimeUtils.formatDate(new Date());
		assertEquals(today, shown.get(0));
		assertEquals(today, headerAbove(list, shown, "Rate your visit"));
		// 1700000000000 ms is the stored Date of the welcome message (1700000000 in seconds), so
		// it sits under that day's header.
		assertEquals(TimeUtils.formatDate(new Date(1700000000000L)), headerAbove(list, shown, "Welcome to the hospital"));

		assertEquals(BKActivityTypes.ACTIVITY_RATINGS.getValue(), tap(screen, list, shown, "Rate your visit"));
		// A tap must send read state "2" to the server and also write it to the local row.
		assertTrue("read state not sent", Wait.until(() -> "2".equals(server.messageStatus.get("inbox_m1")), 5000));
		assertTrue(Wait.until(() -> "2".equals(
				InboxSyncTest.row(InboxSyncTest.rows(app, "inbox"), "MessageID", "inbox_m1").getAsString("MsgStatus")), 3000));
		// the in-app message is read from the package the sync unzipped
		assertEquals(BKActivityTypes.ACTIVITY_IN_APP_MESSAGE.getValue(), tap(screen, list, shown, "Welcome to the hospital"));
	}

	private static String headerAbove(ListView list, List<String> shown, String title) {
		// Walks up from the title's position to the nearest header; a missing title gives index
		// -1, so the loop never runs and null is returned.
		for (int i = shown.indexOf(title); i >= 0; i--) {
			if (list.getAdapter().getItem(i) instanceof String) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** Taps the message row and gives the activity type of the screen it starts. */
	private static int tap(BKInboxActivity screen, ListView list, List<String> shown, String title) {
		int position = shown.indexOf(title);
		// Position and id are passed as the same index; no row view is needed.
		list.performItemClick(null, position, position);
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertNotNull(title + " opened nothing", started);
		assertEquals(BKActivity.class.getName(), started.getComponent().getClassName());
		// The started activity's type sits in the "bundle" extra under ActivityType.
		return started.getBundleExtra("bundle").getInt("ActivityType");
	}

	@Test
	public void groupsNewestFirstUnderTodayYesterdayAndEachOlderDay() {
		InboxManager inbox = new InboxManager();
		// Seconds for one hour after the start of yesterday, so it always falls on yesterday's
		// date.
		long yesterday = TimeUtils.getYesterdayStartMillis() / 1000 + 3600;
		long now = System.currentTimeMillis() / 1000;
		// Dates in seconds, given out of order on purpose.
		for (long date : new long[] {1690000000L, 1700000000L, now, 1700000100L, yesterday}) {
			InboxMessage message = new InboxMessage();
			message.setDate(String.valueOf(date));
			message.setMessageId("m" + date);
			inbox.messages.add(message);
		}
		inbox.groupMessagesByDate();
		// Grouping twice must not add headers or messages a second time.
		inbox.groupMessagesByDate();
		String older = TimeUtils.formatDate(new Date(1700000000000L));
		assertEquals(Arrays.asList(TimeUtils.formatDate(new Date()), TimeUtils.formatDate(new Date(yesterday * 1000)), older,
				TimeUtils.formatDate(new Date(1690000000000L))), inbox.dateHeaders);
		List<InboxMessage> olderGroup = inbox.messagesByDate.get(older);
		// Within one day the newer message comes first: 1700000100 before 1700000000.
		assertEquals(Arrays.asList("m1700000100", "m1700000000"),
				Arrays.asList(olderGroup.get(0).getMessageId(), olderGroup.get(1).getMessageId()));
	}
}
