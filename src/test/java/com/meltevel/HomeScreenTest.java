package com.meltevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.android.gms.tagmanager.TagManager;
import com.meltevel.model.pojo.MenuItem;
import com.quadavan.QuadaVan;
import com.quadavan.callback.BKDispatchCallback;
import com.thc.hahnemann.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import stubs.CmsServer;
import stubs.PhysicianServer;
import stubs.SdkServer;
import testsupport.Host;
import testsupport.Wait;

/** The home screen's taps and the screens they open: web pages, social tabs, and what those report to GTM and the SDK. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	/**
	 * Kept as a field because the last two tests read what the stub SDK server has recorded.
	 */
	private SdkServer sdk;
	private TenetHomeScreenActivity home;

	@Before
	public void setUp() throws Exception {
		// The stub servers are started before the app's process and home screen, so the requests
		// the app makes at launch reach them.
		CmsServer.start();
		PhysicianServer.start();
		sdk = SdkServer.start();
		Host.newProcess();
		home = Host.start();
	}

	/** Taps the row of the menu item with that name; the intent of the screen it asks for (null when none). */
	private Intent tap(int list, String name) throws Exception {
		ListView view = (ListView) home.findViewById(list);
		// Only the first row with that name is tapped. If no row matches, the method throws
		// instead of returning null, so null always means that the row opened nothing.
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			if (((MenuItem) view.getAdapter().getItem(i)).getItemName().equals(name)) {
				shadowOf(view).performItemClick(i);
				// Waits up to 500 ms for a started screen. Taps such as "Menu" only move the
				// drawer and yield null.
				return Host.next(home, 500);
			}
		}
		throw new AssertionError("no " + name);
	}

	private TenetWebActivity openWeb(int list, String name) throws Exception {
		return Host.open(TenetWebActivity.class, tap(list, name));
	}

	/** Lets the clock run; the drawer's slide is stepped as the frames Robolectric does not draw would step it. */
	private static void idleClock(DrawerLayout drawer, long ms) {
		// Steps of 16 ms, about one frame each. A span that is not a multiple of 16 is rounded up:
		// 500 ms gives 32 steps (512 ms) and 1500 ms gives 94 steps (1504 ms).
		for (long t = 0; t < ms; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			// Without computeScroll after each step, the drawer's slide never advances, and
			// isDrawerOpen would not change.
			drawer.computeScroll();
		}
	}

	/** The browser engine's part, which Robolectric's WebView lacks: the page enters the history, the client is told. */
	private static void load(WebView view, boolean newEntry) {
		// Always loads the URL the app last asked for.
		String url = shadowOf(view).getLastLoadedUrl();
		// A page reached by going back is already in the history, so it is pushed only for new
		// pages.
		if (newEntry) {
			shadowOf(view).pushEntryToHistory(url);
		}
		// Started comes before finished, as a real load reports them. The bar's buttons depend on
		// this order.
		shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
	}

	@Test
	public void menuTapsOpenTheScreenOfTheirKey() throws Exception {
		assertEquals(TenetBasicPhysicainSearchActivity.class.getName(), tap(R.id.homeLeftMenuLv, "Find a Physician").getComponent().getClassName());
		assertEquals(TenetSocialActivity.class.getName(), tap(R.id.homeLeftMenuLv, "Social").getComponent().getClassName());
		Intent news = tap(R.id.homeRightMenuLv, "Hospital News");
		assertEquals(TenetWebActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("news", news.getStringExtra("key"));
		assertEquals("https://www.example.org/news", news.getStringExtra("weburl"));
		assertEquals("HOSPITAL NEWS", news.getStringExtra("header"));

		// "Menu" opens the drawer; a drawer item opens its screen and closes the drawer a second later
		View drawerMenu = (View) home.findViewById(R.id.hamburgerMenuLv).getParent();
		DrawerLayout drawer = (DrawerLayout) drawerMenu.getParent();
		// "Menu" starts no screen; it only opens the drawer.
		assertNull(tap(R.id.homeLeftMenuLv, "Menu"));
		idleClock(drawer, 500);
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		Intent symptoms = tap(R.id.hamburgerMenuLv, "Symptom Checker");
		assertEquals("https://www.example.org/symptom-checker", symptoms.getStringExtra("weburl"));
		// The drawer is still open right after the tap, because it closes only after a delay.
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		// 1500 ms covers the one-second delay plus the closing slide.
		idleClock(drawer, 1500);
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
	}

	@Test
	public void webScreenLoadsTheKeysUrlAndItsBarWorks() throws Exception {
		TenetWebActivity web = openWeb(R.id.homeRightMenuLv, "Hospital News");
		WebView view = (WebView) web.findViewById(R.id.webView);
		ShadowWebView page = shadowOf(view);
		load(view, true);
		assertEquals("https://www.example.org/news", page.getLastLoadedUrl());
		assertEquals("HOSPITAL NEWS", ((android.widget.TextView) web.findViewById(R.id.titleText)).getText().toString());
		// the page gets a height between the title bar and the bar at the bottom (Robolectric's WebView keeps no bounds of its own)
		View titleBar = (View) web.findViewById(R.id.titleText).getParent(), bar = (View) web.findViewById(R.id.bottomBarTransparentLyt).getParent();
		assertTrue("page height " + (bar.getTop() - titleBar.getBottom()), bar.getTop() - titleBar.getBottom() > 0);
		assertEquals(((View) bar.getParent()).getHeight(), bar.getBottom());
		View prev = web.findViewById(R.id.webPrevIv), next = web.findViewById(R.id.webNextIv), home = web.findViewById(R.id.webHomeIv);
		// With a single page in the history, back, forward and home are all off.
		assertFalse(prev.isEnabled() || next.isEnabled() || home.isEnabled());

		// a link followed, then back, forward, reload and home
		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "https://www.example.org/news/flu"));
		load(view, true);
		assertEquals("https://www.example.org/news/flu", page.getLastLoadedUrl());
		assertTrue(prev.isEnabled() && home.isEnabled());
		prev.performClick();
		// Going back adds no history entry.
		load(view, false);
		assertEquals(1, page.getGoBackInvocations());
		assertTrue(next.isEnabled());
		next.performClick();
		assertEquals(1, page.getGoForwardInvocations());
		web.findViewById(R.id.webReloadIv).performClick();
		assertEquals(1, page.getReloadInvocations());
		home.performClick();
		load(view, true);
		assertEquals("https://www.example.org/news", page.getLastLoadedUrl());
		// Home clears the history, so back is off again afterwards.
		assertTrue(page.wasClearHistoryCalled());
		assertFalse(prev.isEnabled());

		// stop is live only while a page loads
		page.getWebViewClient().onPageStarted(view, "https://www.example.org/news", null);
		assertTrue(web.findViewById(R.id.webCloseIv).isEnabled());
		assertFalse(web.findViewById(R.id.webReloadIv).isEnabled());

		// a tel: link opens the dialer and leaves the page
		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "tel:2155551234"));
		Intent dial;
		// (past any SDK screen shown for the page's tag)
		while ((dial = shadowOf(web).getNextStartedActivity()) != null && !Intent.ACTION_DIAL.equals(dial.getAction())) {
		}
		assertNotNull(dial);
		assertEquals("tel:2155551234", dial.getDataString());
		// The last loaded URL is unchanged: the tel: link never reaches the WebView.
		assertEquals("https://www.example.org/news", page.getLastLoadedUrl());
	}

	@Test
	public void socialTabsFollowTheCmsLinks() throws Exception {
		TenetSocialActivity social = Host.open(TenetSocialActivity.class, tap(R.id.homeLeftMenuLv, "Social"));
		WebView view = (WebView) social.findViewById(R.id.s_webView);
		ShadowWebView page = shadowOf(view);
		// twitter, facebook, youtube in the app's order; googleplus has no link in the CMS
		ViewGroup strip = (ViewGroup) ((ViewGroup) social.findViewById(R.id.sliding_tabs)).getChildAt(0);
		// Three tabs, not four, because a network with no CMS link gets no tab.
		assertEquals(3, strip.getChildCount());
		assertEquals("https://twitter.example.org/hahnemann", page.getLastLoadedUrl());
		// Index 2 is the third tab, youtube.
		strip.getChildAt(2).performClick();
		Wait.idleFor(100);
		assertEquals(2, ((ViewPager) social.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("https://youtube.example.org/hahnemann", page.getLastLoadedUrl());
		// Leaves the tab's own page, so the home button has somewhere to return from.
		view.loadUrl("https://youtube.example.org/watch");
		social.findViewById(R.id.webHomeIv).performClick();
		assertEquals("https://youtube.example.org/hahnemann", page.getLastLoadedUrl());
		// each tab shown reports its screen
		assertEquals(Arrays.asList("SAMPLE MEDICAL CENTER  twitter", "SAMPLE MEDICAL CENTER  youtube"), screens());
	}

	private List<String> screens() {
		List<String> names = new ArrayList<String>();
		for (Map<String, Object> event : TagManager.getInstance(home).getDataLayer().getPushedEvents()) {
			// Every pushed event must be an openScreen event; any other kind fails here.
			assertEquals("openScreen", event.get("event"));
			names.add((String) event.get("screenName"));
		}
		return names;
	}

	@Test
	public void screensReportToGtmAndTheirPageViewsReachTheSdkServer() throws Exception {
		assertTrue("the home screen sends no GTM event", screens().isEmpty());
		openWeb(R.id.homeRightMenuLv, "Hospital News");
		assertEquals("SAMPLE MEDICAL CENTER  News", screens().get(0));

		final List<Boolean> sent = new ArrayList<Boolean>();
		// Forces queued events out now instead of waiting for the SDK's own schedule.
		QuadaVan.getBKInstance().dispatchNow(home, true, new BKDispatchCallback() {
			@Override
			public void onDispatchComplete(boolean ok) {
				sent.add(ok);
			}
		});
		// The callback is polled for up to 15 s, and the dispatch must also report success.
		assertTrue(Wait.until(() -> !sent.isEmpty(), 15000) && sent.get(0));
		List<String> pages = new ArrayList<String>();
		JSONObject news = null;
		// Read under the list's own lock.
		synchronized (sdk.events) {
			for (JSONObject event : sdk.events) {
				if (event.getInt("event") == 2) {
					pages.add(event.optString("pageTo"));
					// When several events are keyed News, the last one is kept.
					news = "News".equals(event.optString("key")) ? event : news;
				}
			}
		}
		assertTrue(pages.toString(), pages.contains("Launch") && pages.contains("Home"));
		assertNotNull(pages.toString(), news);
		assertEquals("https://www.example.org/news", news.getString("url"));
	}

	@Test
	public void aTaggedSdkActivityIsAskedForOncePerSession() throws Exception {
		// inbox/start.json holds a rating tagged tgER, the ER check-in page's tag
		assertTrue(Wait.until(() -> sdk.requests.contains("inbox"), 10000));
		Wait.idleFor(1000);
		TenetWebActivity web = openWeb(R.id.homeLeftMenuLv, "ER Check-In");
		Intent rating = Host.next(web, 10000);
		assertNotNull("the SDK showed nothing for tgER", rating);
		assertTrue(rating.getComponent().getClassName(), rating.getComponent().getClassName().startsWith("com.quadavan."));
		// Reopening in the same session must show nothing within 2 s.
		web.finish();
		web = openWeb(R.id.homeLeftMenuLv, "ER Check-In");
		assertNull(Host.next(web, 2000));
	}
}
