/*
 * Tests the two synced opinion polls end to end through ActivityScreens: start the SDK, open a
 * poll by its screen tag, pick an option and tap Vote, then read the drawn chart and the responses
 * the stub server got. The online test seeds an earlier vote at the server and checks that the bar
 * graph shows the stored counts plus the server's counts plus this vote, and that the second Vote
 * tap sends the response and closes the screen. The offline test turns off the active network,
 * checks that the pie graph uses only stored counts and sends nothing, then restarts the SDK
 * online and expects exactly one queued response.
 */
package com.quadavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quadavan.activity.opinionpoll.charting.BarChart;
import com.quadavan.activity.opinionpoll.charting.Chart;
import com.quadavan.activity.opinionpoll.charting.ChartEntry;
import com.quadavan.activity.opinionpoll.charting.PieChart;
import com.quadavan.activitymanager.BKActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.SdkServer;
import testsupport.SdkReset;

/**
 * The opinion polls the inbox sync stored for the search results (tgDrList, bar graph) and urgent care
 * (tgUrgentCare, pie graph) screens: a vote, the graph of the counts, the response.
 */
@RunWith(RobolectricTestRunner.class)
public class OpinionPollTest {

	/** The counts the shown graph draws, by option. */
	private static List<Float> graph(BKActivity screen) {
		// Only the first data set of each shown chart is read, so with one chart on screen the
		// list holds one value per option in entry order.
		List<Float> counts = new ArrayList<Float>();
		for (Chart<?> chart : ActivityScreens.shown(screen, Chart.class)) {
			for (Object entry : chart.getData().getDataSets().get(0).getEntries()) {
				counts.add(((ChartEntry) entry).getVal());
			}
		}
		return counts;
	}

	/** Votes for the option that the server received before (in this run of the JVM). */
	private static int votes(SdkServer server, String optionId) {
		// Counts every response the server holds, including those from earlier tests in the same
		// JVM, because the server list is not cleared between tests.
		int votes = 0;
		synchronized (server.responses) {
			for (JSONObject response : server.responses) {
				JSONObject answer = response.optJSONObject("responses");
				// A response without a "responses" object adds nothing, so rating and survey
				// responses from other tests are ignored.
				votes += answer != null && optionId.equals(answer.optString("opinion_id")) ? 1 : 0;
			}
		}
		return votes;
	}

	/**
	 * Throws a NullPointerException if no shown radio button reads the option.
	 */
	private static void vote(BKActivity screen, String option) throws Exception {
		ActivityScreens.withText(screen, RadioButton.class, option).performClick();
		ActivityScreens.tap(screen, "Vote");
		// the flip to the graph, then the counts (from the server when online) drawn
		ActivityScreens.later(2000);
		// Two separate clock steps: the first lets the flip to the graph run, the second lets the
		// counts arrive and be drawn.
		ActivityScreens.later(2000);
	}

	@Test
	public void voteShowsServerCountsAndReachesServer() throws Exception {
		SdkServer server = ActivityScreens.startSdk();
		// another user's vote, received before
		server.responses.add(new JSONObject("{\"activityId\":\"ui8-poll-bar\",\"responses\":{\"opinion_id\":\"bar-am\"}}"));
		ActivityScreens.Host host = new ActivityScreens.Host();
		BKActivity screen = ActivityScreens.open("tgDrList", host).get();
		assertNotNull(ActivityScreens.withText(screen, TextView.class, "When do you prefer to see your physician?"));
		// Stored base counts 4, 2 and 1, plus every earlier server vote per option, plus one for
		// this Afternoon (bar-pm) vote; with only the seeded response this gives [5, 3, 1].
		List<Float> expected = Arrays.asList(4f + votes(server, "bar-am"), 2f + votes(server, "bar-pm") + 1,
				1f + votes(server, "bar-eve"));
		vote(screen, "Afternoon");
		assertEquals(1, ActivityScreens.shown(screen, BarChart.class).size());
		assertEquals("the server's counts with this vote", expected, graph(screen));
		// a legend row the grid recycles for another option shows that option
		GridView legend = ActivityScreens.shown(screen, GridView.class).get(0);
		// The row built for position 0 is passed back as the recycled view for position 1, so the
		// adapter must rebind its text instead of keeping the first option's.
		View row = legend.getAdapter().getView(1, legend.getAdapter().getView(0, null, legend), legend);
		assertNotNull(SyncedActivities.find(row, TextView.class, "Afternoon"));

		// The second Vote tap, made after the graph shows, is the one that sends the response and
		// shows the thanks text.
		ActivityScreens.tap(screen, "Vote");
		assertNotNull(ActivityScreens.withText(screen, TextView.class, "Thanks for voting!"));
		JSONObject response = ActivityScreens.awaitResponses(server, 2).get(1);
		assertEquals("ui8-poll-bar", response.getString("activityId"));
		assertEquals(3, response.getInt("activityType"));
		assertEquals("bar-pm", response.getJSONObject("responses").getString("opinion_id"));
		ActivityScreens.later(5000);
		assertTrue(screen.isFinishing());
		// Only created and destroyed are heard: a vote triggers no action or error callback.
		assertEquals(Arrays.asList("created", "destroyed"), host.heard);
	}

	@Test
	public void offlineVoteShowsStoredCountsAndIsSentLater() throws Exception {
		SdkServer server = ActivityScreens.startSdk();
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so that the network can be restored later for the restart.
		android.net.NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		// The number of "activity" requests before this test, so the check below sees only
		// requests made while offline.
		int asked = java.util.Collections.frequency(server.requests, "activity");
		BKActivity screen = ActivityScreens.open("tgUrgentCare", new ActivityScreens.Host()).get();
		vote(screen, "By bus");
		assertEquals(1, ActivityScreens.shown(screen, PieChart.class).size());
		// Stored counts with this By bus vote added, not counts from the server.
		assertEquals("the stored counts with this vote", Arrays.asList(5f, 4f, 2f), graph(screen));
		ActivityScreens.tap(screen, "Vote");
		ActivityScreens.later(5000);
		assertEquals("no counts asked", asked, java.util.Collections.frequency(server.requests, "activity"));
		assertTrue(ActivityScreens.responses(server).isEmpty());

		// kept for the next start with a network
		shadowOf(network).setActiveNetworkInfo(online);
		// A new process with the network back must find the stored vote and send it on start.
		SdkReset.newProcess();
		assertTrue(SdkReset.startAsApp(app));
		JSONObject response = ActivityScreens.awaitResponses(server, 1).get(0);
		assertEquals("ui8-poll-pie", response.getString("activityId"));
		assertEquals("pie-bus", response.getJSONObject("responses").getString("opinion_id"));
		// Checks that the queued vote is sent exactly once.
		assertFalse(ActivityScreens.responses(server).size() > 1);
	}
}
