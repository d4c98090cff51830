/*
 * Points the web component at a page on the stub server through a system property, shows the
 * tgSocialYT screen, and follows it to the custom web activity. It checks that the WebView loaded
 * that page, that the launching screen finished, and that an event of activity type 11 was sent.
 */
package com.quadavan.activity.customactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.quadavan.activity.SyncedActivities;
import com.quadavan.activitymanager.BKActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web component of the synced inbox opens the console page (setting quadavan.webcomponent.url). */
@RunWith(RobolectricTestRunner.class)
public class WebComponentTest extends SyncedActivities {

	@Test
	public void launcherHandsItOnAndThePageOpens() throws Exception {
		String page = server.baseUrl() + "page/console";
		// Set before show, since the screen is launched inside that call.
		System.setProperty("quadavan.webcomponent.url", page);
		BKActivity screen = show("tgSocialYT", BKActivity.class);
		BKCustomWebActivity web = next(screen, BKCustomWebActivity.class);
		WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(page, shadowOf(view).getLastLoadedUrl());
		assertTrue("no empty screen stays behind the page", screen.isFinishing());
		event("ui9-web", "\"activityType\":11");
	}
}
