/*
 * Hosts the swipe tutorial: it builds a BKSwipeTutorialViewPager with one dot per page, attaches
 * the pager adapter, and keeps the dots in step with page changes. The constructor finds the
 * ViewPager and the dot row inside the pager view. createContentView then wraps them in a centered
 * root layout with an optional close button and calls setupPager to connect the adapter and the
 * page listener. Page-change callbacks update currentPage, selectedPage and pagerPosition, which
 * the close button's listener reads. The context must be a FragmentActivity, because the adapter
 * needs its support FragmentManager.
 */
package com.quadavan.activity.tutorials.swipetutorials;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quadavan.R;
import com.quadavan.activity.inappmessage.InAppViewUtils;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activity.tutorials.RemoveTutorialReceiver;
import com.quadavan.activity.tutorials.Tutorial;
import com.quadavan.activitymanager.ActivityData;
import com.quadavan.utils.BKUtilLogger;

public class BKSwipeTutorialView extends RelativeLayout
{
	int selectedPage = 0;
	String selectedDeepLink = "";
	String defaultLabel = "";
	BKSwipeTutorialPagerAdapter pagerAdapter;
	Tutorial tutorial;
	SurveyCallback surveyCallback;
	int currentPage;

	boolean atLastPage;

	/**
	 * onPageSelected sets currentPage and selectedPage to the new page and pagerPosition to the
	 * page before it, and onPageScrolled recolours dots from those fields, using each dot's id as
	 * its page index. For example, selecting page 2 sets pagerPosition to 1; once a scroll reports
	 * position 2, dot 2 becomes selected and dot 1 unselected.
	 */
	protected ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
	{
		@Override
		public void onPageScrollStateChanged(int state)
		{
			if (currentPage == (pagerAdapter.getCount() - 1))
			{
				atLastPage = true;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
			if (pagerPosition >= 0)
			{
				if (position > pagerPosition)
				{
					updateDotIndicators(currentPage, pagerPosition);
				}
				else
				{
					updateDotsOnScroll(currentPage, pagerPosition);
				}
			}
			// A scroll state change on the last page sets atLastPage, and the next onPageScrolled
			// always clears it. If that scroll reports the current page itself, pendingFinish is
			// set, and nothing here clears it again.
			if (atLastPage && position == currentPage && !pendingFinish)
			{
				atLastPage = false;
				pendingFinish = true;
			}
			else
			{
				atLastPage = false;
			}
		}

		boolean pendingFinish;

		@Override
		public void onPageSelected(int position)
		{
			currentPage = position;
			pagerPosition = currentPage - 1;
			selectedPage = currentPage;
		}
	};
	public int pagerPosition;
	private BKSwipeTutorialViewPager pagerView;
	private LinearLayout bottomLayout;
	private ViewPager viewPager;
	private ActivityData activityData;

	public BKSwipeTutorialView(Context context, ActivityData activity, SurveyCallback surveyCallback)
	{
		super(context);
		this.activityData = activity;
		this.surveyCallback = surveyCallback;
		pagerView = new BKSwipeTutorialViewPager(context, activity.getTutorialData().getPages().size(), activity,
				surveyCallback);
		viewPager = (ViewPager) pagerView.findViewById(pagerView.getPagerId());
		// This is read before setupPager attaches the adapter, so it reflects the pager's initial
		// item.
		pagerPosition = viewPager.getCurrentItem();
		BKUtilLogger.showErrorLog("bk_test", "pager position:" + pagerPosition);
		// getBottomLayoutId returns the id of the dot row, so bottomLayout here is the row of
		// dots, and findViewById on it with a page index finds that page's dot.
		bottomLayout = (LinearLayout) pagerView.findViewById(pagerView.getBottomLayoutId());
		FragmentActivity fragmentActivity = (FragmentActivity) context;
		FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
		pagerAdapter = new BKSwipeTutorialPagerAdapter(fragmentManager, activity.getTutorialData());
		tutorial = activity.getTutorialData();
	}

	private void updateDotIndicators(int ixCurrent, int ixNext)
	{
		(((ImageView) bottomLayout.findViewById(ixCurrent))).setImageResource(R.drawable.dot_selected);
		(((ImageView) bottomLayout.findViewById(ixNext))).setImageResource(R.drawable.dot_unselected);
	}

	final void updateDotsOnScroll(int ixCurrent, int ixNext)
	{
		// Both indices are 0 before any page has been selected, and in that case dot 0 is only
		// marked selected instead of being selected and then unselected again.
		if (ixCurrent == 0 && ixNext == 0)
		{
			(((ImageView) bottomLayout.findViewById(ixNext))).setImageResource(R.drawable.dot_selected);
		}
		else
		{
			(((ImageView) bottomLayout.findViewById(ixNext))).setImageResource(R.drawable.dot_selected);
			(((ImageView) bottomLayout.findViewById(ixCurrent))).setImageResource(R.drawable.dot_unselected);
		}
	}

	/**
	 * A position other than 1 to 4 adds no rules, which leaves the button at the root's top-left
	 * corner. The listener receives this view so it can read the selected page at click time.
	 */
	private ImageButton createCloseButton(int position, Tutorial tutorial)
	{
		ImageButton imageButton = new ImageButton(getContext());
		RelativeLayout.LayoutParams layoutParams = null;
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Close button positions: 1 right top, 2 left top, 3 left bottom, 4 right bottom
		if (position == 2)
		{
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.IAM_ID_MAIN_LAYOUT);
		}
		if (position == 1)
		{
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.IAM_ID_MAIN_LAYOUT);
		}
		if (position == 3)
		{
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.IAM_ID_MAIN_LAYOUT);
		}
		if (position == 4)
		{
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.IAM_ID_MAIN_LAYOUT);
		}
		imageButton.setId(R.id.IAM_ID_CLOSE_BUTTON);
		imageButton.setLayoutParams(layoutParams);
		imageButton.setImageResource(R.drawable.close_new);
		imageButton.setBackgroundColor(Color.TRANSPARENT);
		imageButton.setOnClickListener(new CloseButtonListener(this, tutorial));
		return imageButton;
	}

	public View createContentView()
	{
		Context context = getContext();
		RelativeLayout rootView = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = null;

		// Popup tutorials get fixed dimensions from InAppViewUtils, while others fill the parent;
		// both are centered.
		if (activityData.getTutorialData().isPopup())
		{
			int height = InAppViewUtils.getScreenSize(false, 85, context);
			int width = InAppViewUtils.getScreenSize(true, 0, context);
			params = new RelativeLayout.LayoutParams(width, height);
		}
		else
		{
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
		}
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootView.setLayoutParams(params);
		rootView.setId(R.id.IAM_ID_MAIN_LAYOUT);
		// The root's attach and detach events go to a RemoveTutorialReceiver built with the survey
		// callback.
		rootView.addOnAttachStateChangeListener(new RemoveTutorialReceiver(surveyCallback));
		Tutorial tutorialData = activityData.getTutorialData();
		// setupPager returns pagerView itself, and a view can have only one parent. A second call
		// to createContentView would therefore make addView throw IllegalStateException and would
		// register the page listener twice.
		View pager = setupPager();
		rootView.addView(pager);
		if (tutorialData.hasCloseButton())
		{
			rootView.addView(createCloseButton(tutorialData.getCloseButtonPosition(), tutorialData));
		}
		return rootView;
	}

	public View setupPager()
	{
		BKUtilLogger.showErrorLog("bk_test", "adapter set");
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(pageChangeListener);
		return pagerView;
	}
}
