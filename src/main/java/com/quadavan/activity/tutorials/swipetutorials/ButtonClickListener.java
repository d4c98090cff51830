/*
 * Handles a tap on one of the tutorial's bottom buttons by reporting the tap and dismissing the
 * tutorial. It passes the button's deep link to the host callback under the key "deepLink". It
 * then logs the action with the visible page, the adapter's last created page, the page count and
 * the button id. It refreshes repeat counts with false as the last argument and finally calls
 * onActivityDismissed.
 */
package com.quadavan.activity.tutorials.swipetutorials;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.quadavan.AppState;
import com.quadavan.activity.tutorials.Tutorial;
import com.quadavan.activity.tutorials.TutorialAnalytics;
import com.quadavan.activity.tutorials.TutorialButton;
import com.quadavan.activitymanager.ActivityDataStore;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.utils.BKUtilLogger;

import java.util.HashMap;

class ButtonClickListener implements View.OnClickListener
{
	final BKSwipeTutorialViewPager pager;
	final String deepLink;
	final Tutorial tutorial;
	final TutorialButton button;

	ButtonClickListener(BKSwipeTutorialViewPager pager, String deepLink, Tutorial tutorial, TutorialButton button)
	{
		this.pager = pager;
		this.deepLink = deepLink;
		this.tutorial = tutorial;
		this.button = button;
	}

	@Override
	public void onClick(View v)
	{
		HashMap<String, Object> deepLinkMap = new HashMap<String, Object>();
		deepLinkMap.put("deepLink", deepLink);

		// With no activityCallback set, the host notification is skipped, but analytics and
		// dismissal still happen.
		if (AppState.getInstance().activityCallback != null)
		{
			AppState.getInstance().activityCallback.quadaVanActivityPerformedActionWithParams(BKActivityTypes.ACTIVITY_TUTORIAL, deepLinkMap);
		}
		TutorialAnalytics.trackAction(tutorial.getActivityId(), tutorial.getActivityVersion(),
				((ViewPager) pager.findViewById(pager.getPagerId())).getCurrentItem(),
				BKSwipeTutorialPagerAdapter.currentPosition, pager.pageCount, button.getId());
		BKUtilLogger.showDebugLog("bk_test", "maxposition234:" + BKSwipeTutorialPagerAdapter.currentPosition);
		ActivityDataStore activityDataStore = new ActivityDataStore(pager.getContext());
		activityDataStore.fetchRepeatCounts(tutorial.getActivityId(), tutorial.getCampaignId(), false);
		pager.surveyCallback.onActivityDismissed();
	}
}
