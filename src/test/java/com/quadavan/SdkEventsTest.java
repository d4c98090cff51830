/*
 * Checks that events created through the QuadaVan instance reach the local SDK server, and what
 * they carry. setUp starts the server, resets the SDK as a new process, starts it as the app does
 * and clears recorded events; the @After method resets again so no SDK state outlives a test.
 * Events go up either through dispatchNow, which waits for the callback's answer, or through the
 * SDK's own timer. received filters the server's events by eventId and one demands exactly one
 * match. Further tests cover a refusing server, lost network, repeated closing and events left
 * open by an earlier process.
 */
package com.quadavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.quadavan.BKProperties.BKEventType;
import com.quadavan.callback.BKDispatchCallback;
import com.quadavan.database.operations.AnalyticsOperations;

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

/** Events made through QuadaVan's calls as the app makes them reach the local SDK server, by timer or by dispatch. */
@RunWith(RobolectricTestRunner.class)
public class SdkEventsTest {
	private SdkServer server;
	private Application app;
	private QuadaVan bk;

	@Before
	public void setUp() throws Exception {
		server = SdkServer.start();
		SdkReset.newProcess();
		app = RuntimeEnvironment.getApplication();
		assertTrue(SdkReset.startAsApp(app));
		bk = QuadaVan.getBKInstance();
		server.events.clear();
	}

	@After
	public void leaveNoSdkState() throws Exception {
		SdkReset.newProcess();
	}

	private static HashMap<String, Object> data(String key, Object value) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put(key, value);
		return data;
	}

	/** dispatchNow's answer. */
	private Boolean dispatchNow(boolean force) throws Exception {
		final List<Boolean> done = new ArrayList<Boolean>();
		bk.dispatchNow(app, force, new BKDispatchCallback() {
			@Override
			public void onDispatchComplete(boolean ok) {
				done.add(ok);
			}
		});
		assertTrue("no dispatch answer", Wait.until(() -> !done.isEmpty(), 15000));
		return done.get(0);
	}

	private List<JSONObject> received(String eventId) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		// The list is locked while matches are copied, since the server can append to it while
		// this loop reads.
		synchronized (server.events) {
			for (JSONObject event : server.events) {
				if (event.optString("eventId").equals(eventId)) {
					found.add(event);
				}
			}
		}
		return found;
	}

	private JSONObject one(String eventId) {
		List<JSONObject> found = received(eventId);
		// A missing or duplicated upload both fail here, with the event id and every recorded
		// event in the message.
		assertEquals(eventId + " " + server.events, 1, found.size());
		return found.get(0);
	}

	@Test
	public void eventsReachTheServerWithTypeSubTypeAndData() throws Exception {
		// The last argument keeps the event open: events created with true wait for a close, while
		// false ones are ready to send at once.
		String search = bk.createEvent(BKEventType.BK_EVENT_CUSTOM, 3, data("lastName", "Smith"), false);
		String home = bk.createEvent(BKEventType.BK_EVENT_PAGEVIEW, 201, data("pageTo", "Home"), true);
		String web = bk.createEvent(BKEventType.BK_EVENT_PAGEVIEW, 202, data("pageTo", "Web"), true);
		String form = bk.createEvent(BKEventType.BK_EVENT_CUSTOM, 4, null, true);
		// setDataAndCloseEvent adds data to the open form event and closes it; closeEventForType
		// closes the open page view with subtype 202.
		bk.setDataAndCloseEvent(form, data("zip", "19102"));
		bk.closeEventForType(BKEventType.BK_EVENT_PAGEVIEW, 202, 0);
		// Returned ids end in a suffix by type: $c for custom events, $p for page views.
		assertTrue(search.endsWith("$c") && home.endsWith("$p"));
		assertTrue(dispatchNow(false));

		JSONObject event = one(search);
		// Custom events arrive as event 3 with the subtype passed, which here is also 3.
		assertEquals(3, event.getInt("event"));
		assertEquals(3, event.getInt("subEvent"));
		assertEquals("Smith", event.getString("lastName"));
		event = one(home);
		assertEquals(2, event.getInt("event"));
		assertEquals(201, event.getInt("subEvent"));
		// The first page view's pageFrom is Launch, and each later one takes the previous pageTo,
		// so the Web view reports Home.
		assertEquals("Launch", event.getString("pageFrom"));
		assertEquals("Home", one(web).getString("pageFrom"));
		assertEquals("19102", one(form).getString("zip"));
		assertTrue(one(form).getLong("endTime") >= one(form).getLong("startTime"));
		// the session's start event travels with them
		boolean sessionStart = false;
		for (JSONObject sent : server.events) {
			// The session start is event 1 with subEvent 101, created when the SDK started in
			// setUp.
			sessionStart |= sent.getInt("event") == 1 && sent.getInt("subEvent") == 101;
		}
		assertTrue(server.events.toString(), sessionStart);
	}

	@Test
	public void theTimerUploadsEndedEvents() throws Exception {
		String search = bk.createEvent(BKEventType.BK_EVENT_CUSTOM, 1, data("speciality", "Cardiology"), false);
		// No dispatch call is made: the 25-second wait relies on the SDK's timer sending closed
		// events by itself.
		assertTrue(Wait.until(() -> received(search).size() == 1, 25000));
		assertEquals("Cardiology", one(search).getString("speciality"));
	}

	@Test
	public void dispatchDeletesOnlyWhatWasSent() throws Exception {
		List<String> closed = new ArrayList<String>();
		// Twenty-five closed events and one open one; the first dispatch must send every closed
		// event and hold back the open one.
		for (int i = 0; i < 25; i++) {
			closed.add(bk.createEvent(BKEventType.BK_EVENT_CUSTOM, 2, data("n", i), false));
		}
		String open = bk.createEvent(BKEventType.BK_EVENT_CUSTOM, 5, null, true);
		assertTrue(dispatchNow(false));
		for (String id : closed) {
			one(id);
		}
		assertEquals("an open event waits", 0, received(open).size());

		bk.closeEvent(open);
		// With the record cleared, anything seen after the second dispatch was sent again; closed
		// events must not reappear, which shows the first dispatch deleted them from the store and
		// kept the open one.
		server.events.clear();
		assertTrue(dispatchNow(false));
		one(open);
		for (String id : closed) {
			assertEquals("sent once only", 0, received(id).size());
		}
	}

	@Test
	public void eventsStayStoredWhenTheServerRefusesThem() throws Exception {
		SdkReset.newProcess();
		Bundle other = new Bundle();
		other.putString("bkApplicationID", "unknown-app");
		other.putString("bkApplicationOwnerID", "unknown-owner");
		// The server doesn't know these ids, so it refuses uploads from this start.
		SdkReset.start(app, other);
		bk = QuadaVan.getBKInstance();
		String kept = bk.createEvent(BKEventType.BK_EVENT_CUSTOM, 1, null, false);
		// The refused dispatch answers false, and nothing with this id is recorded.
		assertFalse(dispatchNow(true));
		assertEquals(0, received(kept).size());

		// the same store, sent by the known app on its next start
		SdkReset.newProcess();
		// The known app's next start uses the same on-device store, so the kept event goes up
		// then.
		assertTrue(SdkReset.startAsApp(app));
		bk = QuadaVan.getBKInstance();
		assertTrue(dispatchNow(true));
		one(kept);
	}

	@Test
	public void dispatchWithoutANetworkAnswersAndKeepsTheEvents() throws Exception {
		String kept = bk.createEvent(BKEventType.BK_EVENT_CUSTOM, 1, null, false);
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// A null active network makes the SDK see no connection, so dispatch answers false; the
		// event is sent once the saved network info is restored.
		shadowOf(network).setActiveNetworkInfo(null);
		assertFalse(dispatchNow(false));
		shadowOf(network).setActiveNetworkInfo(online);
		assertTrue(dispatchNow(false));
		one(kept);
	}

	@Test
	public void anEndedEventKeepsItsEndTimeWhenClosedAgain() throws Exception {
		String page = bk.createEvent(BKEventType.BK_EVENT_PAGEVIEW, 201, data("pageTo", "Search"), true);
		bk.closeEvent(page);
		// Taken right after the first close; the 20 ms sleep makes any later close that rewrote
		// the end time give a value past this one.
		long closedBy = System.currentTimeMillis();
		Thread.sleep(20);
		// Closing by type with arguments 0 and 1, and the new page view below, each try to close
		// the already ended event again.
		bk.closeEventForType(BKEventType.BK_EVENT_PAGEVIEW, 201, 0);
		bk.closeEventForType(BKEventType.BK_EVENT_PAGEVIEW, 201, 1);
		// the next page view closes the last one again
		bk.createEvent(BKEventType.BK_EVENT_PAGEVIEW, 202, data("pageTo", "Web"), true);
		assertTrue(dispatchNow(false));
		assertTrue(one(page).getLong("endTime") <= closedBy);
	}

	@Test
	public void theTimerEndsEventsLeftOpenInAnEarlierSession() throws Exception {
		// rows an earlier process left open: its session-end event and a page view
		AnalyticsOperations store = new AnalyticsOperations(app);
		long start = System.currentTimeMillis() - 60000;
		// The start times place the session end 60 seconds ago and the page view one second after
		// it.
		store.insertEvent("earlier-end", BKEventType.BK_EVENT_SESSION.getValue(), 102, "", "earlier", start, true, 0, null);
		store.insertEvent("earlier-page$p", BKEventType.BK_EVENT_PAGEVIEW.getValue(), 201, "", "earlier", start + 1000, true, 0, null);
		assertTrue(Wait.until(() -> received("earlier-page$p").size() == 1, 25000));
		// Worked: start is now minus 60000, so the expected end is now minus 50000; the page
		// view's own start, start plus 1000, plays no part in it.
		assertEquals("last session-end start plus the dispatch interval", start + 10000, one("earlier-page$p").getLong("endTime"));
	}
}
