/*
 * Robolectric tests of the swipe tutorial, driven along two paths. In the first, show opens the
 * activity tagged "tgSocialGP" inside a BKActivity, and the test checks the pager, dots, popup
 * height, page contents, buttons, close button and host removal against the synced inbox data. In
 * the second, tutorialOn parses a small JSON tutorial with TutorialParser and builds its view with
 * BKSwipeTutorialView, so single options can be varied one at a time. The helpers show, event,
 * deepLinks, destroyed, app and callback are inherited from SyncedActivities.
 */
package com.quadavan.activity.tutorials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quadavan.AppState;
import com.quadavan.QuadaVan;
import com.quadavan.R;
import com.quadavan.activity.SyncedActivities;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activity.tutorials.swipetutorials.BKSwipeTutorialView;
import com.quadavan.activitymanager.ActivityData;
import com.quadavan.activitymanager.BKActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Wait;

/** The swipe tutorial of the synced inbox (packages/tutorial-1): pages, dots, buttons, close, removal. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest extends SyncedActivities {

	@Test
	public void pagesSwipeAndAButtonHandsItsDeepLinkOnAndCloses() throws Exception {
		// The tag picks the synced tutorial activity, and the screen it returns is already laid
		// out, so views can be looked up at once.
		BKActivity screen = show("tgSocialGP", BKActivity.class);
		ViewPager pager = (ViewPager) screen.findViewById(R.id.TUTORIAL_PAGER_LAYOUT_ID);
		// One adapter item per page in the package; the dot row below must match this count.
		assertEquals(3, pager.getAdapter().getCount());
		// popup: 85 % of the screen's height
		View root = screen.findViewById(R.id.IAM_ID_MAIN_LAYOUT);
		// Integer arithmetic multiplies before dividing: a 800-pixel-high display gives 800 * 85 /
		// 100 = 680.
		assertEquals(screen.getResources().getDisplayMetrics().heightPixels * 85 / 100, root.getLayoutParams().height);
		ViewGroup dots = (ViewGroup) screen.findViewById(R.id.TUTORIAL_BOTTOM_SLIDE_LAYOUT_ID);
		assertEquals(3, dots.getChildCount());

		// Moving the pager starts a scroll, so the test idles 300 ms before reading the current
		// item.
		pager.setCurrentItem(1);
		Wait.idleFor(300);
		assertEquals(1, pager.getCurrentItem());
		// Pages carry their Integer position as tag, and findViewWithTag compares with equals, so
		// Integer.valueOf(1) finds the second page.
		ImageView page = (ImageView) pager.findViewWithTag(Integer.valueOf(1));
		assertTrue("page 2 shows its package image", page.getDrawable().getIntrinsicWidth() > 0);
		pager.setCurrentItem(2);
		Wait.idleFor(300);
		// The third page was the last one the pager instantiated, so it is its last child, and its
		// first child is the WebView holding the remote content.
		WebView remote = (WebView) ((ViewGroup) pager.getChildAt(pager.getChildCount() - 1)).getChildAt(0);
		// The Robolectric shadow records the URL last handed to the WebView, here an inline HTML
		// data URL.
		assertEquals("data:text/html,<h2>Find care near you</h2>", shadowOf(remote).getLastLoadedUrl());

		ViewGroup buttons = (ViewGroup) screen.findViewById(R.id.TUTORIAL_BOTTOM_BUTTON_LAYOUT_ID);
		Button find = (Button) buttons.getChildAt(0);
		assertEquals("Find a doctor", find.getText().toString());
		// A click must hand the button's deep link on and finish the screen, both synchronously,
		// since nothing is waited for in between.
		find.performClick();
		assertEquals("tenet://doctors", deepLinks.get(0).get("deepLink"));
		assertTrue(screen.isFinishing());
		// The reported event carries the button id and the same page number as the pager's current
		// item.
		event("\"t-find\"", "ui9-tutorial", "\"page\":2");
	}

	@Test
	public void closeButtonInItsCornerClosesAndReports() throws Exception {
		BKActivity screen = show("tgSocialGP", BKActivity.class);
		View close = screen.findViewById(R.id.IAM_ID_CLOSE_BUTTON);
		// position 2: top left
		int[] rules = ((RelativeLayout.LayoutParams) close.getLayoutParams()).getRules();
		// getRules is indexed by verb; TRUE in both slots pins the close button to the top-left
		// corner.
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_LEFT]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
		close.performClick();
		assertTrue(screen.isFinishing());
		// Closing reports its own event with a closed flag instead of a button id.
		event("ui9-tutorial", "\"closed\":1");
	}

	@Test
	public void hostRemovesTheShownTutorial() throws Exception {
		BKActivity screen = show("tgSocialGP", BKActivity.class);
		// The SDK instance is told to remove the tutorial while it is on screen; 200 ms of idling
		// lets the screen finish and be destroyed.
		QuadaVan.getBKInstance().removeTutorial(app);
		Wait.idleFor(200);
		assertTrue(screen.isFinishing());
		assertEquals(1, destroyed);
	}

	/** With no close button and click action 0, a tap on a page closes the tutorial. */
	@Test
	public void withNoCloseButtonATapOnAPageCloses() throws Exception {
		// Installs the inherited callback before the view is built, so the tap below can finish
		// the host.
		AppState.getInstance().activityCallback = callback;
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		// "0" becomes the closeButton value, meaning no close button; the content view is set only
		// after building, as createContentView does not attach it.
		View view = tutorialOn(host, "0");
		host.setContentView(view);
		Wait.idleFor(300);
		assertEquals(null, view.findViewById(R.id.IAM_ID_CLOSE_BUTTON));
		((ViewPager) view.findViewById(R.id.TUTORIAL_PAGER_LAYOUT_ID)).findViewWithTag(Integer.valueOf(0)).performClick();
		assertTrue(host.isFinishing());
	}

	/** A button whose text colour is empty is still built. */
	@Test
	public void aButtonWithAnEmptyTextColourIsBuilt() throws Exception {
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		// The argument is spliced in after "closeButton":, so this string sets closeButton to 1
		// and adds a buttons array whose only button has an empty textColor.
		View view = tutorialOn(host, "1, \"buttons\": [{\"id\": \"t-later\", \"text\": \"Later\", \"textColor\": \"\"}]");
		ViewGroup buttons = (ViewGroup) view.findViewById(R.id.TUTORIAL_BOTTOM_BUTTON_LAYOUT_ID);
		assertEquals("Later", ((Button) buttons.getChildAt(0)).getText().toString());
	}

	private View tutorialOn(FragmentActivity host, String closeButton) throws Exception {
		// Builds a type-4 activity with one image page and clickAction 0; closeButton is pasted in
		// raw, so "0" gives ..."closeButton": 0}} and longer strings can add further keys.
		String data = "{\"activityType\":\"4\",\"data\":{\"id\":\"t\",\"campaignId\":\"c\",\"clickAction\":0,"
				+ "\"pages\":[{\"type\":0,\"fileName\":\"p.png\"}],\"closeButton\": " + closeButton + "}}";
		ActivityData tutorial = new TutorialParser(data).parse();
		// The survey callback's two methods do nothing, so these tests observe only the built view
		// and the host.
		return new BKSwipeTutorialView(host, tutorial, new SurveyCallback() {
			@Override
			public void onActivityDismissed() {
			}

			@Override
			public void onActivityFinished() {
			}
		}).createContentView();
	}
}
