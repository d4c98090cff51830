/*
 * Tests the rating campaigns of the synced inbox: the star rating tagged for tgDrDetails and
 * tgParking, and the like / dislike and slider ratings opened by activity id. Each test starts the
 * SDK through ActivityScreens, drives the BKActivity screen with taps and value changes, advances
 * the main looper clock for delays, and checks the response JSON at the stub server and the
 * callbacks recorded by the host. Other tests cover the store redirect at the threshold, a second
 * launch while a rating is still showing, and a rating that stops being offered after it has been
 * skipped.
 */
package com.quadavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quadavan.QuadaVan;
import com.quadavan.R;
import com.quadavan.activitymanager.BKActivity;
import com.quadavan.activitymanager.BKActivityTypes;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.SdkServer;
import testsupport.Wait;

/**
 * The star rating the inbox sync stored for the physician details screen (tgDrDetails), and the like / dislike and
 * slider ratings of the same message, opened by id.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {

	@Test
	public void starRatingWithFeedbackReachesServer() throws Exception {
		SdkServer server = ActivityScreens.startSdk();
		ActivityScreens.Host host = new ActivityScreens.Host();
		BKActivity screen = ActivityScreens.open("tgDrDetails", host).get();
		assertNotNull(ActivityScreens.withText(screen, TextView.class, "How was your visit with this physician?"));
		// Checks that the stars fit inside the bar and the bar fits inside its panel before
		// rating, so a layout change that clips stars fails here.
		RatingBar bar = ActivityScreens.starsInsidePanel(screen);
		// 2 stars: under the store threshold (4), and feedback is on
		bar.setRating(2);
		ActivityScreens.tap(screen, "Submit");
		// Lets the change to the feedback page finish before its question is looked for.
		ActivityScreens.later(1000);
		assertNotNull(ActivityScreens.withText(screen, TextView.class, "What went wrong?"));
		ActivityScreens.shown(screen, EditText.class).get(0).setText("Long wait");
		ActivityScreens.tap(screen, "Submit");
		assertNotNull(ActivityScreens.withText(screen, TextView.class, "Thanks for rating!"));

		// Index 0 is the first response of this test, because startSdk recorded how many the
		// server already held.
		JSONObject response = ActivityScreens.awaitResponses(server, 1).get(0);
		assertEquals("ui8-rating", response.getString("activityId"));
		assertEquals(2, response.getInt("activityType"));
		assertEquals(2, response.getJSONObject("responses").getInt("rating_value"));
		assertEquals("Long wait", response.getJSONObject("responses").getString("rating_feedback"));
		// Star ratings report rating_type 1; the like / dislike test expects 2 and the slider test
		// expects 3.
		assertEquals(1, response.getJSONObject("responses").getInt("rating_type"));
		// Lets the delay after the thanks text run out so that the screen finishes.
		ActivityScreens.later(3000);
		assertTrue(screen.isFinishing());
		assertEquals(Arrays.asList("created", "destroyed"), host.heard);
	}

	@Test
	public void starsAtThresholdRedirectToStore() throws Exception {
		SdkServer server = ActivityScreens.startSdk();
		ActivityScreens.Host host = new ActivityScreens.Host();
		BKActivity screen = ActivityScreens.open("tgDrDetails", host).get();
		// Four stars is the threshold itself, so the store prompt shows instead of the feedback
		// question.
		ActivityScreens.shown(screen, RatingBar.class).get(0).setRating(4);
		ActivityScreens.tap(screen, "Submit");
		assertNotNull(ActivityScreens.withText(screen, TextView.class, "Would you rate us in the store?"));
		ActivityScreens.tap(screen, "Rate now");
		// The store intent is started by the screen, so it is read from the screen's shadow and
		// not from the application.
		Intent store = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=" + screen.getPackageName(), store.getDataString());
		// The response is still sent on the store path, with the chosen rating.
		assertEquals(4, ActivityScreens.awaitResponses(server, 1).get(0).getJSONObject("responses").getInt("rating_value"));
		assertTrue(screen.isFinishing());
		assertEquals(Arrays.asList("created", "destroyed"), host.heard);
	}

	@Test
	public void secondLaunchWhileTheRatingShowsEndsAndKeepsLaterOnesOut() throws Exception {
		ActivityScreens.startSdk();
		ActivityScreens.Host host = new ActivityScreens.Host();
		BKActivity first = ActivityScreens.open("tgDrDetails", host).get();
		// A second launch of the same tag while the first is showing is built but finishes at
		// once.
		ActivityController<BKActivity> second = ActivityScreens.open("tgDrDetails", host);
		assertTrue(second.get().isFinishing());
		// Destroying the second screen shows that the third launch below is blocked by the first
		// screen still showing, not by the second.
		second.pause().stop().destroy();
		assertTrue("the first still shows", ActivityScreens.open("tgDrDetails", host).get().isFinishing());
		assertFalse(first.isFinishing());
	}

	@Test
	public void ratingCountingSkipsIsOfferedUntilSkippedAsOftenAsItRepeats() throws Exception {
		ActivityScreens.startSdk();
		final ActivityScreens.Host host = new ActivityScreens.Host();
		// Two rounds: each open must still start a screen, which is then closed with the close
		// button and destroyed as the system would.
		for (int skip = 0; skip < 2; skip++) {
			ActivityController<BKActivity> screen = ActivityScreens.open("tgParking", host);
			assertNotNull("offered after " + skip + " skips", screen);
			screen.get().findViewById(R.id.ID_CLOSE_BUTTON).performClick();
			ActivityScreens.later(500);
			screen.pause().stop().destroy();
			// Gives the destroy and skip bookkeeping time to finish before the next ask.
			Wait.idleFor(300);
		}
		QuadaVan.getBKInstance().getActivity(RuntimeEnvironment.getApplication(), BKActivityTypes.ACTIVITY_ANY, "tgParking", host);
		// After the two skips the same tag yields error -2 to the host instead of a screen.
		Wait.until(() -> host.heard.contains("error -2"), 5000);
		assertTrue(host.heard.toString(), host.heard.contains("error -2"));
		assertFalse(ActivityScreens.startedAny());
	}

	@Test
	public void likeDislikeAndSliderById() throws Exception {
		SdkServer server = ActivityScreens.startSdk();
		final ActivityScreens.Host host = new ActivityScreens.Host();
		// an earlier ask by type and tag must not filter the rows asked for by id
		QuadaVan.getBKInstance().getActivity(RuntimeEnvironment.getApplication(), BKActivityTypes.ACTIVITY_RATINGS, "tgNoSuchScreen", host);
		// An unknown tag makes the host hear error -1; the test waits for it so that this ask has
		// finished before asking by id.
		Wait.until(() -> host.heard.contains("error -1"), 5000);
		QuadaVan.getBKInstance().getActivity("ui8-rating-like", host);
		BKActivity like = ActivityScreens.started().get();
		ActivityScreens.tap(like, "Send");
		// Send with nothing chosen stays on the screen and only shows this toast.
		assertEquals("Please select any one option.", ShadowToast.getTextOfLatestToast());
		ActivityScreens.tap(like, "Dislike");
		ActivityScreens.tap(like, "Send");
		// Lets the change to the feedback page run before its text field is filled.
		ActivityScreens.later(1000);
		ActivityScreens.shown(like, EditText.class).get(0).setText("Dark mode");
		ActivityScreens.tap(like, "Send");
		JSONObject answer = ActivityScreens.awaitResponses(server, 1).get(0).getJSONObject("responses");
		// Dislike is sent as rating_value 2.
		assertEquals(2, answer.getInt("rating_value"));
		assertEquals(2, answer.getInt("rating_type"));
		assertEquals("Dark mode", answer.getString("rating_feedback"));
		// Lets the like screen close before the slider screen is asked for.
		ActivityScreens.later(3000);

		QuadaVan.getBKInstance().getActivity("ui8-rating-slider", host);
		BKActivity slider = ActivityScreens.started().get();
		// 8 is above the feedback threshold (6): no feedback asked
		ActivityScreens.shown(slider, SeekBar.class).get(0).setProgress(8);
		ActivityScreens.tap(slider, "Send");
		// No text field is shown after Send, so no feedback page opened.
		assertTrue(ActivityScreens.shown(slider, EditText.class).isEmpty());
		answer = ActivityScreens.awaitResponses(server, 2).get(1).getJSONObject("responses");
		assertEquals(8, answer.getInt("rating_value"));
		assertEquals(3, answer.getInt("rating_type"));
		// optString returns an empty string whether the key is missing or empty, so either passes.
		assertEquals("", answer.optString("rating_feedback"));
		ActivityScreens.later(3000);
		assertTrue(slider.isFinishing());
		// Opening by id did not trip the skip error seen in the tag-based tests.
		assertFalse(host.heard.contains("error -2"));
	}
}
