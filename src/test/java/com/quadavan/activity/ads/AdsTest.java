/*
 * Drives banner and interstitial ads end to end under Robolectric. Each test starts the stub
 * server, builds a host activity, starts the SDK as the app, and clears the server's recorded
 * traffic. It then calls the QuadaVan instance and checks what comes back through callbacks,
 * started intents, the SDK's SQLite database and the events later dispatched to the server.
 * Helpers wrap each callback in a collector that the test polls with Wait.until, so asynchronous
 * work has finished before anything is asserted. Colour checks read one pixel of the decoded
 * media; impression checks read the AdImpressions table directly.
 */
package com.quadavan.activity.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.quadavan.QuadaVan;
import com.quadavan.activity.ads.pojos.AdPage;
import com.quadavan.activity.ads.views.BKInterstitialAdView;
import com.quadavan.callback.BKAdActivityCallback;
import com.quadavan.callback.BKBannerAdCallback;
import com.quadavan.callback.BKDispatchCallback;
import com.quadavan.callback.BKIsInterstitialAdAvailable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.SdkServer;
import testsupport.SdkReset;
import testsupport.Wait;

/**
 * Ads through QuadaVan's public calls after the app's authentication, against SdkServer's ad units (ads.json):
 * tgBanner = banner adRed (web, 3 impressions) + adGreen (tel, 1); tgFull = interstitial adBlue (web, 2);
 * tgNoMedia = banner whose media the server lacks.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * Expected ARGB colours of the red, green and blue ad images; assertColour compares against
	 * them byte by byte with a small tolerance.
	 */
	private static final int RED = 0xffc81e1e, GREEN = 0xff1ea03c, BLUE = 0xff1e46c8;
	private SdkServer server;
	private Activity activity;
	private QuadaVan bk;

	@Before
	public void setUp() throws Exception {
		server = SdkServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The reset runs before startAsApp, so each test's SDK start does not carry state left by
		// the previous test.
		SdkReset.newProcess();
		assertTrue(SdkReset.startAsApp(activity));
		bk = QuadaVan.getBKInstance();
		// Cleared only after startup, so later assertions on events and requests see just the
		// traffic the test itself caused.
		server.events.clear();
		server.requests.clear();
	}

	/** What a banner callback was given: the view and routing tag, and error codes. */
	private static class Banner implements BKBannerAdCallback {
		BKBannerPagerView view;
		String tag;
		/**
		 * Every error code, in arrival order; tests compare the whole list, so a repeated report
		 * shows up as an extra entry.
		 */
		final List<Integer> errors = new ArrayList<>();

		@Override
		public void onErrorOccurred(int errorcode) {
			errors.add(errorcode);
		}

		@Override
		public void getBannerView(View view, String placementId) {
			// The cast throws ClassCastException if the SDK hands back any other view type, which
			// fails the test at once.
			this.view = (BKBannerPagerView) view;
			tag = placementId;
		}
	}

	/**
	 * Requests the banner and returns once a view or an error arrived, within 10 s; the extra 500
	 * ms lets work queued after the callback finish. A view without a parent is made the
	 * activity's content so it can report isShown; a view already attached, as when the same pager
	 * is shown again, is left where it is.
	 */
	private Banner showBanner(String tag) throws Exception {
		final Banner banner = new Banner();
		bk.showAd(activity, banner, tag, true);
		assertTrue(Wait.until(() -> banner.view != null || !banner.errors.isEmpty(), 10000));
		Wait.idleFor(500);
		if (banner.view != null && banner.view.getParent() == null) {
			activity.setContentView(banner.view);
			Wait.idleFor(100);
		}
		return banner;
	}

	/** canShowInterstitialAd answers as booleans, onErrorOccurred answers as ints. */
	private List<Object> interstitialAvailable(String tag) throws Exception {
		// Both callbacks add to one list, so a test sees a boolean answer, an error code or both,
		// in the order they came.
		final List<Object> answers = new ArrayList<>();
		bk.getInterstitialAd(new BKIsInterstitialAdAvailable() {
			@Override
			public void canShowInterstitialAd(boolean canShow) {
				answers.add(canShow);
			}

			@Override
			public void onErrorOccurred(int errorCode) {
				answers.add(errorCode);
			}
		}, tag);
		// Waits only for the first answer, then idles 300 ms so a later callback still lands in
		// the returned list.
		assertTrue(Wait.until(() -> !answers.isEmpty(), 10000));
		Wait.idleFor(300);
		return answers;
	}

	/**
	 * Shows the tgFull interstitial with a callback that records "created" and "destroyed" into
	 * calls, then looks for the intent started for BKInterstitialAdActivity. It returns null when
	 * no such intent appeared within 3 s, which tests read as the ad being refused. Otherwise it
	 * builds and sets up that activity from the intent itself, since Robolectric does not launch
	 * started activities on its own.
	 */
	private ActivityController<BKInterstitialAdActivity> showInterstitial(final List<String> calls) throws Exception {
		bk.showInterstitialAd(activity, "tgFull", new BKAdActivityCallback() {
			@Override
			public void onActivityCreated() {
				calls.add("created");
			}

			@Override
			public void onActivityDestroyed() {
				calls.add("destroyed");
			}
		});
		Intent intent = started(activity, BKInterstitialAdActivity.class);
		return intent == null ? null : Robolectric.buildActivity(BKInterstitialAdActivity.class, intent).setup();
	}

	/** The next screen the activity asked for of the given class (others, such as permission requests, pass). */
	private static Intent started(final Activity from, final Class<?> type) throws Exception {
		// One-element array so the lambda can write its result.
		final Intent[] found = new Intent[1];
		Wait.until(() -> {
			// Drains every pending started intent. If several match, the last one wins, and
			// non-matching intents are consumed and no longer visible to later checks.
			for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null;) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
					found[0] = next;
				}
			}
			return found[0] != null;
		}, 3000);
		return found[0];
	}

	/** Lets the banner's timer run: each page shows 5 s (adUnitDuration with adUnitOverride 1). */
	private static void runFor(int seconds) throws Exception {
		// Advances the main looper's clock, so delayed runnables such as the page timer fire
		// without real waiting; the 300 ms idle follows that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		Wait.idleFor(300);
	}

	/** The media is stored and read back as a file, which may shift a channel by one. */
	private static void assertColour(int expected, int actual) {
		// Compares all four bytes (blue, green, red, alpha, from low to high) within 2. For
		// example, expected RED 0xffc81e1e against 0xffc91d1e passes, because red and green each
		// differ by 1. The failure message shows the actual value in hex.
		for (int shift = 0; shift < 32; shift += 8) {
			assertTrue(Integer.toHexString(actual), Math.abs((expected >>> shift & 0xff) - (actual >>> shift & 0xff)) <= 2);
		}
	}

	private static View currentPage(BKBannerPagerView pager) {
		// Indexes the config's page list by currentIndex; this throws once completion has emptied
		// that list.
		return pager.adsData.getConfig().getPages().get(pager.currentIndex).getView();
	}

	private static int colourOf(View page) {
		// Expects each page to be a group whose first child is a group holding the ImageView
		// first. Pixel (3,3) lies inside the image, and a different layout or drawable type fails
		// with ClassCastException.
		ImageView image = (ImageView) ((ViewGroup) ((ViewGroup) page).getChildAt(0)).getChildAt(0);
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(3, 3);
	}

	/** Waits until the SDK's database holds these impression ids (its writes run on a worker thread). */
	private void assertImpressions(String... ids) throws Exception {
		final List<String> expected = Arrays.asList(ids);
		// The wait's result is ignored, so on timeout the assertEquals below reports the actual
		// list rather than a bare false.
		Wait.until(() -> impressions().equals(expected), 5000);
		assertEquals(expected, impressions());
	}

	/** The impression ids that the SDK's database still holds. */
	private List<String> impressions() {
		List<String> ids = new ArrayList<>();
		// Opened read-only on each call, so every poll reads the table afresh and no connection is
		// held between polls.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("QuadaVan").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		// Ordered by id, so callers pass expected ids in that sorted order regardless of insertion
		// order.
		Cursor cursor = db.rawQuery("SELECT ImpressionID FROM AdImpressions ORDER BY ImpressionID", null);
		while (cursor.moveToNext()) {
			ids.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return ids;
	}

	/** Sends the stored events with dispatchNow and returns those of the sub-type that reached the server. */
	private List<JSONObject> sent(int subEvent) throws Exception {
		final List<Boolean> done = new ArrayList<>();
		bk.dispatchNow(activity, true, new BKDispatchCallback() {
			@Override
			public void onDispatchComplete(boolean ok) {
				done.add(ok);
			}
		});
		// Waits up to 15 s for the dispatch callback; ok is collected but not asserted, so a
		// failed dispatch shows up as missing events.
		assertTrue(Wait.until(() -> !done.isEmpty(), 15000));
		List<JSONObject> found = new ArrayList<>();
		// Locked while iterating, so the loop does not run against additions the server makes to
		// the same list.
		synchronized (server.events) {
			for (JSONObject event : server.events) {
				// Keeps only events of type 6, then filters by subEvent: in these tests 701 is the
				// display report and 702 the click report.
				if (event.optInt("event") == 6 && event.optInt("subEvent") == subEvent) {
					found.add(event);
				}
			}
		}
		return found;
	}

	private static List<String> values(List<JSONObject> events, String key) {
		List<String> values = new ArrayList<>();
		for (JSONObject event : events) {
			// optString does not throw on a missing key, so an absent field fails the later list
			// comparison rather than the lookup.
			values.add(event.optString(key));
		}
		return values;
	}

	@Test
	public void bannerShowsEachPageInTurnAndReportsEveryImpressionUntilCompleted() throws Exception {
		Banner banner = showBanner("tgBanner");
		assertEquals("tgBanner", banner.tag);
		assertTrue(server.requests.containsAll(Arrays.asList("activity", "media")));
		BKBannerPagerView pager = banner.view;
		// Page 0 carries the red media and page 1 the green, checked by pixel.
		assertColour(RED, colourOf(pager.adsData.getConfig().getPages().get(0).getView()));
		assertColour(GREEN, colourOf(pager.adsData.getConfig().getPages().get(1).getView()));
		// Four rows before any page has run: three impressions for adRed and one for adGreen.
		assertEquals(4, impressions().size());

		// pages of 3 and 1 impressions, in whichever order their media arrives: the page the banner
		// stands on is the one in view until the strip comes back with -3
		List<String> shown = new ArrayList<>();
		// Steps one second at a time, up to 30 steps, until an error arrives. Each step checks
		// that the current page is visible and scrolled into place, meaning its left edge equals
		// the parent's scroll offset. Page names are recorded only when the page changes.
		for (int i = 0; i < 30 && banner.errors.isEmpty(); i++) {
			AdPage page = pager.adsData.getConfig().getPages().get(pager.currentIndex);
			View view = page.getView();
			assertTrue(page.getName(), view.isShown() && view.getLeft() == ((View) view.getParent()).getScrollX());
			if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(page.getName())) {
				shown.add(page.getName());
			}
			runFor(1);
		}
		assertEquals(Arrays.asList(-3), banner.errors);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("adRed", "adGreen")));
		// An empty table and an empty page list show that every impression was used up.
		assertImpressions();
		assertTrue(pager.adsData.getConfig().getPages().isEmpty());

		// each impression used is reported once
		List<JSONObject> displayed = sent(701);
		List<String> reported = values(displayed, "impressionId");
		// Sorted, because the order of reports follows the order of display, which depends on when
		// the media arrived.
		Collections.sort(reported);
		assertEquals(Arrays.asList("impGreen1", "impRed1", "impRed2", "impRed3"), reported);
		for (JSONObject event : displayed) {
			assertEquals("unitBanner", event.getString("adUnitId"));
			assertEquals(5, event.getInt("adType"));
			// adId is "ad" plus a colour name. Dropping two characters from "adRed" gives "Red",
			// so the campaign must be cmpRed and the impression must start with impRed.
			String ad = event.getString("adId").substring(2);
			assertEquals("cmp" + ad, event.getString("campaignId"));
			assertTrue(event.getString("impressionId").startsWith("imp" + ad));
		}
	}

	@Test
	public void interstitialIsReportedAvailableAndShownWithItsCloseButton() throws Exception {
		// The first answer must be the boolean true; an error code in its place fails the
		// equality.
		assertEquals(true, interstitialAvailable("tgFull").get(0));
		ActivityController<BKInterstitialAdActivity> screen = showInterstitial(new ArrayList<String>());
		assertNotNull(screen);
		// The content's first child is the screen's layout: child 0 is the ad view and child 1 the
		// close button.
		ViewGroup layout = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
		BKInterstitialAdView ad = (BKInterstitialAdView) layout.getChildAt(0);
		assertColour(BLUE, ((BitmapDrawable) ad.getDrawable()).getBitmap().getPixel(3, 3));
		ImageButton close = (ImageButton) layout.getChildAt(1);

		// Three seconds of looper time let the shown impression be deleted, leaving one of
		// adBlue's two rows.
		runFor(3);
		Wait.until(() -> impressions().size() == 1, 5000);
		assertEquals(1, impressions().size());
		close.performClick();
		assertTrue(screen.get().isFinishing());

		JSONObject closed = sent(701).get(0);
		// reT 4 is what the close path reports; the click test below expects 3 for the same ad.
		assertEquals(4, closed.getInt("reT"));
		assertEquals(6, closed.getInt("adType"));
		assertEquals("adBlue", closed.getString("adId"));
		// the impression reported is the one shown, which the delayed deletion used up
		String shown = closed.getString("impressionId");
		assertTrue(shown, shown.startsWith("impBlue") && !impressions().contains(shown));
	}

	@Test
	public void interstitialClickReportsTheImpressionShownAndOpensTheAdPage() throws Exception {
		interstitialAvailable("tgFull");
		ActivityController<BKInterstitialAdActivity> screen = showInterstitial(new ArrayList<String>());
		runFor(3);
		Wait.until(() -> impressions().size() == 1, 5000);
		((ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)
				.performClick();
		assertTrue(screen.get().isFinishing());
		// The web screen's intent carries the id of the impression shown; it must be one of
		// adBlue's and already gone from the table.
		String shown = started(screen.get(), BKAdsWebActivity.class).getStringExtra("impressionID");
		assertTrue(shown, shown.startsWith("impBlue") && !impressions().contains(shown));
		JSONObject clicked = sent(701).get(0);
		assertEquals(3, clicked.getInt("reT"));
		assertEquals(shown, clicked.getString("impressionId"));
	}

	@Test
	public void interstitialWhoseMediaIsGoneWhileOfflineIsNotShown() throws Exception {
		interstitialAvailable("tgFull");
		// The stored image is deleted and the network dropped, so the media is neither on disk nor
		// downloadable; no screen may start within 3 s.
		assertTrue(new File(activity.getFilesDir(), "ad_blue.png").delete());
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(showInterstitial(new ArrayList<String>()));
	}

	@Test
	public void interstitialOpenedWithoutAdDataShowsThePlaceholderAndCloses() throws Exception {
		// The bundle holds no ad data, yet the screen must still build an ad view and a working
		// close button.
		Intent intent = new Intent(activity, BKInterstitialAdActivity.class).putExtra("bundle", new Bundle());
		ActivityController<BKInterstitialAdActivity> screen = Robolectric.buildActivity(BKInterstitialAdActivity.class, intent).setup();
		runFor(3);
		ViewGroup layout = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(layout.getChildAt(0) instanceof BKInterstitialAdView);
		layout.getChildAt(1).performClick();
		assertTrue(screen.get().isFinishing());
	}

	@Test
	public void clickOpensTheAdPageOrDialsAndSendsClickAndRedirectEvents() throws Exception {
		BKBannerPagerView pager = showBanner("tgBanner").view;
		((ViewGroup) ((ViewGroup) pager.adsData.getConfig().getPages().get(0).getView()).getChildAt(0)).getChildAt(0)
				.performClick();
		Intent page = started(activity, BKAdsWebActivity.class);
		assertNotNull(page);
		ActivityController<BKAdsWebActivity> web = Robolectric.buildActivity(BKAdsWebActivity.class, page).setup();
		WebView view = (WebView) ((ViewGroup) web.get().findViewById(android.R.id.content)).getChildAt(0);
		// The web screen loads the red ad's page path on the stub server.
		assertEquals(server.baseUrl() + "page/red", shadowOf(view).getLastLoadedUrl());
		web.pause().stop().destroy();

		// The telephony feature is enabled before the green (tel) page is clicked, and a dial
		// intent is expected from it.
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		((ViewGroup) ((ViewGroup) pager.adsData.getConfig().getPages().get(1).getView()).getChildAt(0)).getChildAt(0)
				.performClick();
		// Read directly rather than through started, because a dial intent has no component to
		// match.
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:2155551234", dial.getDataString());

		List<JSONObject> clicks = sent(702);
		// Clicks arrive in click order, red then green; reAc is 1 for the web page and 2 for the
		// dial.
		assertEquals(Arrays.asList("cmpRed", "cmpGreen"), values(clicks, "campaignId"));
		assertEquals(Arrays.asList("1", "2"), values(clicks, "reAc"));
		assertTrue(values(clicks, "impressionId").get(0).startsWith("impRed"));
		assertEquals("impGreen1", values(clicks, "impressionId").get(1));
		assertTrue(clicks.get(0).getLong("reST") > 0);
	}

	@Test
	public void stopAdsPausesTheBannerUntilItIsShownAgain() throws Exception {
		Banner banner = showBanner("tgBanner");
		BKBannerPagerView pager = banner.view;
		assertTrue(currentPage(pager).isShown());
		// Rows left before stopping, for comparison after the paused period.
		List<String> left = impressions();
		bk.stopAds(pager);
		assertFalse(currentPage(pager).isShown());
		// Twenty seconds span several 5 s pages, so unchanged rows and no errors show that the
		// timer stayed stopped.
		runFor(20);
		assertEquals(left, impressions());
		assertTrue(banner.errors.isEmpty());

		Banner again = showBanner("tgBanner");
		// Showing the tag again returns the same pager instance, which then resumes.
		assertSame(pager, again.view);
		assertTrue(currentPage(pager).isShown());
		runFor(6);
		// After a further page's time, at least one more impression has been used.
		assertTrue(Wait.until(() -> impressions().size() < left.size(), 5000));
	}

	@Test
	public void errorsReachTheCallbacks() throws Exception {
		// no unit for the tag, or none of the type asked (the banner unit asked as an interstitial)
		assertEquals(Arrays.asList(-4), showBanner("tgNone").errors);
		// Asking for an interstitial with the banner tag also gives -4; the code is cast to Object
		// because the list holds mixed types.
		assertEquals(Arrays.asList((Object) (-4)), interstitialAvailable("tgBanner"));
		// the unit's only media cannot be downloaded
		assertEquals(Arrays.asList(-2), showBanner("tgNoMedia").errors);
		// the page with media has no impressions and the one with impressions has no media: completed
		assertEquals(Arrays.asList(-3), showBanner("tgMixed").errors);
	}

	@Test
	public void offlineTheBannerComesFromTheDatabaseWithTheImpressionsLeft() throws Exception {
		BKBannerPagerView online = showBanner("tgBanner").view;
		// stopAds is called with null here, before the device goes offline.
		bk.stopAds(null);
		List<String> left = impressions();
		// A null active network makes the connectivity service report no connection.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		server.requests.clear();

		BKBannerPagerView offline = showBanner("tgBanner").view;
		// Neither an activity nor a media request went out, so the offline banner was built from
		// local storage only.
		assertFalse(server.requests.contains("activity") || server.requests.contains("media"));
		assertNotSame(online, offline);
		List<AdPage> pages = offline.adsData.getConfig().getPages();
		assertEquals(2, pages.size());
		assertEquals("adRed", pages.get(0).getName());
		List<String> tags = new ArrayList<>(pages.get(0).getTags());
		tags.addAll(pages.get(1).getTags());
		Collections.sort(tags);
		// The tags of both pages, sorted, are exactly the impression ids still in the table.
		assertEquals(left, tags);
		assertColour(RED, colourOf(pages.get(0).getView()));
		assertColour(GREEN, colourOf(pages.get(1).getView()));
	}

	@Test
	public void oneInterstitialAtATimeAndANewOneAfterClose() throws Exception {
		interstitialAvailable("tgFull");
		ActivityController<BKInterstitialAdActivity> first = showInterstitial(new ArrayList<String>());
		// A second request while the first screen is open starts nothing.
		assertNull(showInterstitial(new ArrayList<String>()));
		((ViewGroup) ((ViewGroup) first.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)
				.performClick();
		first.pause().stop().destroy();

		// the closed tag is released, so availability is asked of the server again
		server.requests.clear();
		interstitialAvailable("tgFull");
		// An "activity" request shows that availability was fetched again rather than answered
		// from earlier state.
		assertTrue(server.requests.contains("activity"));
		assertNotNull(showInterstitial(new ArrayList<String>()));
	}
}
