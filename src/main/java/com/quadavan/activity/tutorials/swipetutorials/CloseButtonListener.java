/*
 * Handles the close button: it stores the selected page's deep link on the tutorial view and logs
 * a close with that page, the adapter's last created page and the page count. It then refreshes
 * repeat counts with true as the last argument and dismisses through the view's survey callback.
 */
package com.quadavan.activity.tutorials.swipetutorials;

import android.view.View;

import com.quadavan.activity.tutorials.Tutorial;
import com.quadavan.activity.tutorials.TutorialAnalytics;
import com.quadavan.activity.tutorials.TutorialPage;
import com.quadavan.activitymanager.ActivityDataStore;

class CloseButtonListener implements View.OnClickListener
{
	final BKSwipeTutorialView view;
	final Tutorial tutorial;

	CloseButtonListener(BKSwipeTutorialView view, Tutorial tutorial)
	{
		this.view = view;
		this.tutorial = tutorial;
	}

	@Override
	public void onClick(View v)
	{
		// onPageSelected sets selectedPage and currentPage together, so both name the same page,
		// which is 0 until a page is selected.
		TutorialPage page = view.tutorial.getPages().get(view.selectedPage);
		view.selectedDeepLink = page.getDeepLink();
		TutorialAnalytics.trackClose(tutorial.getActivityId(), tutorial.getActivityVersion(), view.currentPage,
				BKSwipeTutorialPagerAdapter.currentPosition, view.tutorial.getPages().size());
		ActivityDataStore activityDataStore = new ActivityDataStore(view.getContext());
		activityDataStore.fetchRepeatCounts(tutorial.getActivityId(), tutorial.getCampaignId(), true);
		view.surveyCallback.onActivityDismissed();
	}
}
