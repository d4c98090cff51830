/*
 * Checks screen tips shown by BkScreenTipActivity for the tgWebSiteUrl tag. The tip appears as the
 * latest dialog with a title, text and button; the button dismisses it and finishes the screen. A
 * second launch while the tip is up finishes at once, later launches also finish, and the first
 * screen and its tip stay.
 */
package com.quadavan.activity.screenTips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavan.activity.SyncedActivities;
import com.quadavan.activitymanager.BkScreenTipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Wait;

/** The screen tips of the synced inbox; the tip shown is the one tagged with the screen's tag. */
@RunWith(RobolectricTestRunner.class)
public class ScreenTipTest extends SyncedActivities {

	@Test
	public void tipOfTheTagIsShownAndItsButtonClosesTheScreen() throws Exception {
		// the second tip of the activity carries this tag
		BkScreenTipActivity screen = show("tgWebSiteUrl", BkScreenTipActivity.class);
		// Robolectric's ShadowDialog hands back the most recently shown dialog.
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		LinearLayout box = (LinearLayout) ((android.view.ViewGroup) tip.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Our website", ((TextView) box.getChildAt(0)).getText().toString());
		assertEquals("Opens in your browser.", ((TextView) box.getChildAt(1)).getText().toString());

		((Button) box.getChildAt(2)).performClick();
		// The idle lets the dismissal and finish that the click set off take effect before the
		// checks.
		Wait.idleFor(200);
		assertFalse(tip.isShowing());
		assertTrue(screen.isFinishing());
		assertEquals(1, destroyed);
	}

	@Test
	public void secondLaunchWhileTheTipShowsEndsAndKeepsLaterOnesOut() throws Exception {
		BkScreenTipActivity first = show("tgWebSiteUrl", BkScreenTipActivity.class);
		Dialog tip = ShadowDialog.getLatestDialog();
		BkScreenTipActivity second = show("tgWebSiteUrl", BkScreenTipActivity.class);
		assertTrue(second.isFinishing());
		// Even after the second screen is ended, a third launch finishes at once while the first
		// tip is still showing.
		end(second);
		assertTrue("the first still shows", show("tgWebSiteUrl", BkScreenTipActivity.class).isFinishing());
		assertTrue(tip.isShowing());
		assertFalse(first.isFinishing());
	}
}
