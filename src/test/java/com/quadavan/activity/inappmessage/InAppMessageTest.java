/*
 * Exercises the in-app message of the synced inbox. Showing tgSocialFB builds a card whose size,
 * section heights, substituted text and buttons are checked. Its web, deep-link, share and close
 * buttons are then clicked and the resulting screens and events verified. A separate test parses
 * message JSON directly and builds the view with InAppMessageViewFactory on a plain activity. The
 * static card and leaves helpers find the card and flatten it into content views, so tests pick
 * buttons by position.
 */
package com.quadavan.activity.inappmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quadavan.R;
import com.quadavan.activity.SyncedActivities;
import com.quadavan.activity.customactivity.BKCustomWebActivity;
import com.quadavan.activity.inappmessage.views.InAppMessageViewFactory;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activitymanager.ActivityData;
import com.quadavan.activitymanager.ActivityResponseParser;
import com.quadavan.activitymanager.BKActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The in-app message of the synced inbox (packages/in_app_message-1), its buttons and its share picker. */
@RunWith(RobolectricTestRunner.class)
public class InAppMessageTest extends SyncedActivities {

	@Test
	public void buttonsOpenTheirPageAndHandTheDeepLinkToTheHostWithTheirEvents() throws Exception {
		BKActivity screen = show("tgSocialFB", BKActivity.class);
		View card = card(screen);
		// sections by their order, not the file's: image, title, scrolling text, buttons; %name% replaced
		// layout 1: 80 % of the width, 60 % of the height; sections 35, 15, 25 and 25 % of that
		int height = screen.getResources().getDisplayMetrics().heightPixels * 60 / 100;
		// For example, a 1000-pixel-high display gives a card 600 high, with sections of 210, 90,
		// 150 and 150.
		assertEquals(screen.getResources().getDisplayMetrics().widthPixels * 8 / 10, card.getLayoutParams().width);
		assertEquals(height, card.getLayoutParams().height);
		int[] percents = { 35, 15, 25, 25 };
		for (int i = 0; i < percents.length; i++) {
			// Rounded from a double: a height of 283 gives 99.05 for 35 %, expected as 99.
			assertEquals(Math.round(height * percents[i] / 100.0), ((ViewGroup) card).getChildAt(i).getLayoutParams().height);
		}
		// Leaves in drawing order: 0 is the image, 1 the title, 2 the scrolling text, and from 3
		// the buttons (3 web page, 4 deep link, 5 share).
		List<View> shown = leaves(card, new ArrayList<View>());
		assertTrue(shown.get(0) instanceof ImageView);
		assertEquals("Hello Jane, flu shots are here", ((TextView) shown.get(1)).getText().toString());
		assertTrue(shown.get(2).getParent() instanceof ScrollView);
		assertEquals("Walk in any weekday, Jane. No appointment needed.", ((TextView) shown.get(2)).getText().toString());
		assertEquals("Book now", ((Button) shown.get(3)).getText().toString());

		shown.get(3).performClick();
		BKCustomWebActivity web = next(screen, BKCustomWebActivity.class);
		String page = server.baseUrl() + "page/ui9-flu";
		assertEquals(page, shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0))
				.getLastLoadedUrl());
		event("\"e-web\"", "ui9-iam", "ui9-c1", "\"subEvent\":603");

		shown.get(4).performClick();
		assertEquals("tenet://clinics", deepLinks.get(0).get("deepLink"));
		event("\"e-link\"");
	}

	@Test
	public void sharePickerStartsTheChosenAppAndReportsIt() throws Exception {
		// A chat app is registered to accept ACTION_SEND of text/plain in the default category, so
		// the picker lists exactly one target.
		ComponentName chat = new ComponentName("org.example.chat", "org.example.chat.Share");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(chat);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addDataType("text/plain");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(chat, filter);

		BKActivity screen = show("tgSocialFB", BKActivity.class);
		List<View> shown = leaves(card(screen), new ArrayList<View>());
		shown.get(5).performClick();
		assertTrue("the message closes behind the picker", screen.isFinishing());
		BKIAMShareActivity picker = next(screen, BKIAMShareActivity.class);
		GridView grid = (GridView) picker.findViewById(R.id.shareGridView);
		assertEquals(1, grid.getAdapter().getCount());
		// Clicking item 0 runs the picker's item handler as a tap would; the chosen app's intent
		// must carry the shared text.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

		Intent sent = shadowOf(picker).getNextStartedActivity();
		assertEquals(chat, sent.getComponent());
		assertEquals("Flu shots at the clinic this week", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(picker.isFinishing());
		JSONObject event = event("\"e-share\"", "shared");
		assertTrue(event.toString(), event.toString().contains("\"shared\":1"));
	}

	@Test
	public void closeButtonCountsASkip() throws Exception {
		BKActivity screen = show("tgSocialFB", BKActivity.class);
		card(screen);
		screen.findViewById(R.id.IAM_ID_CLOSE_BUTTON).performClick();
		assertTrue(screen.isFinishing());
		// Exactly one destroy is counted for the closed message.
		assertEquals(1, destroyed);
		event("ui9-iam", "\"subEvent\":604");
	}

	/** A message without "roundedCorners" and with a padded text colour is built, its braced variable key read as written. */
	@Test
	public void messageWithoutRoundedCornersShowsABracedVariable() throws Exception {
		Activity host = Robolectric.setupActivity(Activity.class);
		// inboxVariables is a JSON string nested inside the JSON, with the braced key "{name}";
		// the text colour carries surrounding spaces.
		String data = "{\"activityType\":\"8\",\"data\":{\"id\":\"m\",\"campaignId\":\"c\",\"layoutType\":1,"
				+ "\"allowSkip\":0,\"allowInbox\":0,\"fullScreen\":0,\"backgroundColor\":\"#FFFFFF\",\"backgroundImage\":\"\","
				+ "\"inboxVariables\":\"{\\\"{name}\\\": \\\"Jane\\\"}\",\"sectionInfo\":[{\"order\":1,\"heightPercent\":100,"
				+ "\"elements\":[{\"elementType\":2,\"heightPercent\":90,\"widthPercent\":90,\"textColor\":\" #336699 \",\"text\":\"Hello {name}\"}]}]}}";
		ActivityData message = ActivityResponseParser.parseActivity(data);
		host.setContentView(new InAppMessageViewFactory(host, message, new SurveyCallback() {
			@Override
			public void onActivityDismissed() {
			}

			@Override
			public void onActivityFinished() {
			}
		}).createView(host));
		// The only section holds one text element, so leaf 0 is that text with {name} replaced.
		assertEquals("Hello Jane", ((TextView) leaves(card(host), new ArrayList<View>()).get(0)).getText().toString());
	}

	/** The message's card, once its images are read and it is built. */
	static View card(final android.app.Activity screen) throws Exception {
		testsupport.Wait.until(() -> screen.findViewById(R.id.IAM_ID_INNER_LAYOUT) != null, 5000);
		return screen.findViewById(R.id.IAM_ID_INNER_LAYOUT);
	}

	/** The views that show something, in drawing order. */
	static List<View> leaves(View view, List<View> into) {
		// Recurses depth-first, so leaves come in child order; any non-group view, including an
		// empty one, is added.
		if (view instanceof ViewGroup && !(view instanceof Button)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				leaves(((ViewGroup) view).getChildAt(i), into);
			}
		} else {
			into.add(view);
		}
		return into;
	}
}
