/*
 * Checks the badge activity of the synced inbox. A badge row is polled through getBadges until its
 * status is "1". Showing the tgSocialTW screen then moves it to "2". The card must draw a circular
 * image, the earned text and a button whose click hands a deep link to the host and sends an
 * event.
 */
package com.quadavan.activity.badges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quadavan.QuadaVan;
import com.quadavan.activity.SyncedActivities;
import com.quadavan.activity.inappmessage.views.BKIAMCircularImageView;
import com.quadavan.activitymanager.BKActivity;
import com.quadavan.callback.BKBadgeAccessListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.Wait;

/** The badge of the synced inbox (packages/badge-1 under bkBadge), drawn like an in-app message. */
@RunWith(RobolectricTestRunner.class)
public class BadgeTest extends SyncedActivities {

	@Test
	public void shownBadgeIsMarkedAndItsButtonReports() throws Exception {
		// Status strings asserted here: "1" before the badge is shown, "2" after.
		assertTrue("synced badge row", Wait.until(() -> "1".equals(status("ui9-b1")), 15000));
		BKActivity screen = show("tgSocialTW", BKActivity.class);
		assertTrue("status after showing", Wait.until(() -> "2".equals(status("ui9-b1")), 5000));

		Wait.until(() -> screen.findViewById(com.quadavan.R.id.IAM_ID_INNER_LAYOUT) != null, 5000);
		View main = screen.findViewById(com.quadavan.R.id.IAM_ID_MAIN_LAYOUT);
		assertNotNull("layout 4 draws its image in a circle over the card", find(main, BKIAMCircularImageView.class, null));
		assertNotNull(find(main, TextView.class, "You earned First visit"));
		find(main, Button.class, "My badges").performClick();
		assertEquals("tenet://badges", deepLinks.get(0).get("deepLink"));
		event("\"b-ok\"", "ui9-badge", "\"activityType\":9", "\"subEvent\":603");
	}

	/**
	 * Asks for badges once and returns the status of the row whose badgeId matches. It returns
	 * null if there is no such row or no answer within 500 ms. A null list counts as empty, and
	 * with duplicate ids the last match wins.
	 */
	private String status(String badgeId) throws Exception {
		final String[] found = new String[1];
		final boolean[] answered = new boolean[1];
		QuadaVan.getBKInstance().getBadges(new BKBadgeAccessListener() {
			@Override
			public void onBadgesAvailable(List<ContentValues> badges) {
				for (int i = 0; badges != null && i < badges.size(); i++) {
					if (badgeId.equals(badges.get(i).getAsString("badgeId"))) {
						found[0] = badges.get(i).getAsString("status");
					}
				}
				answered[0] = true;
			}
		});
		// The wait's result is ignored; a late answer reads as null and the caller's own
		// Wait.until simply asks again.
		Wait.until(() -> answered[0], 500);
		return found[0];
	}
}
