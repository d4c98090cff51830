/*
 * Tests the eleven-question survey stored for the tgFPHY screen. The first test goes through it:
 * intro, a required text question that blocks Next until it is answered, checkboxes kept after
 * going back, a star rating, optional questions passed, and a slider on the last page. It then
 * checks the posted answers and that the screen closes. The second test skips the survey with the
 * close button and checks that later asks, by tag and by id, report errors and start no screen,
 * while an unknown tag reports a different error.
 */
package com.quadavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quadavan.QuadaVan;
import com.quadavan.R;
import com.quadavan.activitymanager.BKActivity;
import com.quadavan.activitymanager.BKActivityTypes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.SdkServer;
import testsupport.Wait;

/** The survey the inbox sync stored for the physician search screen (tgFPHY), answered or skipped. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

	@Test
	public void surveyAnsweredReachesServer() throws Exception {
		SdkServer server = ActivityScreens.startSdk();
		ActivityScreens.Host host = new ActivityScreens.Host();
		BKActivity screen = ActivityScreens.open("tgFPHY", host).get();
		// The host hears created as soon as the screen is built, before anything is tapped.
		assertEquals(Arrays.asList("created"), host.heard);
		assertNotNull(ActivityScreens.withText(screen, TextView.class, "A few questions about your last visit."));
		// Continue leaves the intro page for the first question.
		ActivityScreens.tap(screen, "Continue");
		// the app's survey styling (TenetBKSurveyCustomization) reached the screen
		assertEquals(Color.parseColor("#EC6F13"), ActivityScreens.withText(screen, Button.class, "Next").getCurrentTextColor());
		ActivityScreens.tap(screen, "Next");
		// Next on the unanswered required first question shows this toast and stays on the page.
		assertEquals("a required question holds the page", "Please answer this question.", ShadowToast.getTextOfLatestToast());
		ActivityScreens.shown(screen, EditText.class).get(0).setText("Knee pain");
		ActivityScreens.tap(screen, "Next");
		ActivityScreens.withText(screen, CheckBox.class, "Pharmacy").performClick();
		ActivityScreens.withText(screen, CheckBox.class, "Imaging").performClick();
		// Going back from the checkbox page shows the first question's numbered title, with *
		// marking it as required.
		ActivityScreens.tap(screen, "Previous");
		assertNotNull(ActivityScreens.withText(screen, TextView.class, "1/11  What brought you in? *"));
		ActivityScreens.tap(screen, "Next");
		ActivityScreens.tap(screen, "Next");
		// Three taps move from the first question through the checkbox page and the optional
		// question 2 to the star question 3.
		ActivityScreens.tap(screen, "Next");
		ActivityScreens.starsInsidePanel(screen).setRating(4);
		// Seven taps move from question 3 to question 10, the last one, which holds the slider.
		for (int question = 4; question < 11; question++) {
			ActivityScreens.tap(screen, "Next");
		}
		ActivityScreens.shown(screen, SeekBar.class).get(0).setProgress(9);
		ActivityScreens.tap(screen, "Submit");
		assertNotNull(ActivityScreens.withText(screen, TextView.class, "Thanks for your answers!"));
		JSONObject response = ActivityScreens.awaitResponses(server, 1).get(0);
		assertEquals("ui8-survey", response.getString("activityId"));
		assertEquals("ui8-camp-survey", response.getString("campaignId"));
		assertEquals(1, response.getInt("activityType"));
		JSONArray answers = response.getJSONArray("responses");
		// the required questions and the answered ones, nothing for the optional ones left alone
		assertEquals(4, answers.length());
		assertEquals("q0", answers.getJSONObject(0).getString("question_id"));
		assertEquals("Knee pain", answers.getJSONObject(0).getString("explanation"));
		JSONObject services = answers.getJSONObject(1);
		assertEquals("Pharmacy (1) + Imaging (\"4\")", 5, services.getInt("bit_value"));
		// Options are listed in the order checked, Pharmacy then Imaging.
		assertEquals("q1a", services.getJSONArray("response").getJSONObject(0).getString("option_id"));
		assertEquals("q1c", services.getJSONArray("response").getJSONObject(1).getString("option_id"));
		assertEquals("q3", answers.getJSONObject(2).getString("question_id"));
		assertEquals(4, answers.getJSONObject(2).getJSONArray("response").getJSONObject(0).getInt("explanation"));
		assertEquals("q10", answers.getJSONObject(3).getString("question_id"));
		assertEquals(9, answers.getJSONObject(3).getJSONArray("response").getJSONObject(0).getInt("explanation"));

		// Lets the closing delay after the thanks text run out.
		ActivityScreens.later(4000);
		assertTrue(screen.isFinishing());
		assertEquals(Arrays.asList("created", "destroyed"), host.heard);
	}

	@Test
	public void skippedSurveyIsNotOfferedAgain() throws Exception {
		SdkServer server = ActivityScreens.startSdk();
		ActivityScreens.Host host = new ActivityScreens.Host();
		BKActivity screen = ActivityScreens.open("tgFPHY", host).get();
		screen.findViewById(R.id.ID_CLOSE_BUTTON).performClick();
		ActivityScreens.later(500);
		assertTrue(screen.isFinishing());
		assertEquals(Arrays.asList("created", "destroyed"), host.heard);
		// Closing sends no response.
		assertTrue(ActivityScreens.responses(server).isEmpty());

		final ActivityScreens.Host again = new ActivityScreens.Host();
		QuadaVan.getBKInstance().getActivity(RuntimeEnvironment.getApplication(), BKActivityTypes.ACTIVITY_ANY, "tgFPHY", again);
		// Each ask waits until its own callback arrives, so the three errors are recorded in ask
		// order.
		Wait.until(() -> again.heard.size() == 1, 5000);
		QuadaVan.getBKInstance().getActivity("ui8-survey", again);
		Wait.until(() -> again.heard.size() == 2, 5000);
		QuadaVan.getBKInstance().getActivity(RuntimeEnvironment.getApplication(), BKActivityTypes.ACTIVITY_ANY, "tgNoSuchScreen", again);
		Wait.until(() -> again.heard.size() == 3, 5000);
		assertEquals("the skipped one matches, by tag and by id, but does not show; an unknown tag matches nothing",
				Arrays.asList("error -2", "error -2", "error -1"), again.heard);
		// None of the three asks started a survey screen.
		assertFalse(ActivityScreens.startedAny());
	}
}
