/*
 * Supplies a ViewPager with one fragment per tutorial page and handles taps that can end the
 * tutorial. The adapter creates each TutorialItemFragment on first request, passing it the whole
 * Tutorial and the page index as arguments. It keeps each fragment in a SparseArray, so later
 * requests for the same index get the same instance. Each fragment reads its arguments in
 * onCreateView, builds a BKSwipeTutorialFragmentView and loads either a file or a source into it.
 * It then starts or pauses any video in that view as the pager changes the visible page. The
 * static currentPosition is shared with the tutorial's click listeners, which report it to
 * TutorialAnalytics.
 */
package com.quadavan.activity.tutorials.swipetutorials;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.quadavan.AppState;
import com.quadavan.R;
import com.quadavan.activity.tutorials.Tutorial;
import com.quadavan.activity.tutorials.TutorialAnalytics;
import com.quadavan.activity.tutorials.TutorialPage;
import com.quadavan.activitymanager.ActivityDataStore;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.utils.BKUtilLogger;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public class BKSwipeTutorialPagerAdapter extends FragmentStatePagerAdapter implements View.OnClickListener
{
	private SparseArray<Fragment> fragments;
	/**
	 * Holds the index of the most recently created fragment, not of the visible page, and only
	 * getItem writes it. Being static, it is shared by every adapter and keeps the previous
	 * tutorial's value until a new fragment is created.
	 */
	public static int currentPosition = 0;

	public BKSwipeTutorialPagerAdapter(FragmentManager fragmentManager, Tutorial tutorial)
	{
		super(fragmentManager);
		this.tutorial = tutorial;
		BKUtilLogger.showErrorLog("BKTutorialPagerAdapter", "BKTutorialPagerAdapter contrsuctor");
		fragments = new SparseArray<>();
	}

	/**
	 * Unwraps nested ContextWrapper layers until it reaches an Activity, and returns null if the
	 * chain ends without one, as it does for an application context.
	 */
	private Activity findActivity(Context context)
	{
		while (context instanceof ContextWrapper)
		{
			if (context instanceof Activity)
			{
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}

		return null;
	}

	@Override
	public int getCount()
	{
		return tutorial.getPages().size();
	}

	@Override
	public Fragment getItem(int position)
	{
		// A cached fragment is returned as it is, so each index keeps one fragment for the
		// adapter's life; only newly created fragments move currentPosition. With the pager's
		// default of one offscreen page, showing page 0 creates fragments 0 and then 1, leaving
		// currentPosition at 1.
		Fragment fragment = fragments.get(position);
		if (fragment == null)
		{
			Bundle arguments = new Bundle();
			arguments.putSerializable("tutorial", tutorial);
			arguments.putInt("position", position);
			fragment = new TutorialItemFragment();
			fragment.setArguments(arguments);
			fragments.put(position, fragment);
			currentPosition = position;
			BKUtilLogger.showDebugLog("bk_test", "fragment position:" + position );
		}
		BKUtilLogger.showErrorLog("BKTutorialPagerAdapter", "BKTutorialPagerAdapter getItem");
		return fragment;
	}

	@Override
	public void onClick(View view)
	{
		final Object tag = view.getTag();
		Log.v("BKTutorialPagerAdapter", "onClick: v.tag:" + tag);
		if ((tag == null) || !(tag instanceof Integer))
		{
			return;
		}

		final int position = ((Integer) tag).intValue();
		final Activity activity = findActivity(view.getContext());
		Log.v("BKTutorialPagerAdapter", "onClick: v.tag:" + activity);
		if (activity != null)
		{
			boolean tapGestureEnabled = AppState.getInstance().activityCallback.quadavanShouldEnableTapGusture(BKActivityTypes.ACTIVITY_TUTORIAL);
			// The activity finishes only when all three conditions hold: there is no close button,
			// the click action is 0, and the host callback enables tap gestures for tutorials.
			// Otherwise the tap does nothing here.
			if (!tutorial.hasCloseButton() && tutorial.getClickAction() == 0 && tapGestureEnabled)
			{
				activity.finish();
			}
		}
	}

	private Tutorial tutorial;

	public static final class TutorialItemFragment extends Fragment implements View.OnClickListener
	{
		BKSwipeTutorialFragmentView view = null;
		int position;
		TutorialPage page = null;
		Tutorial tutorial = null;
		List<TutorialPage> pages = null;

		@Override
		public void onClick(View view)
		{
			final Object tag = view.getTag();
			Log.v("BKTutorialPagerAdapter", "onClick: v.tag:" + tag);
			if ((tag == null) || !(tag instanceof Integer))
			{
				return;
			}

			final int position = ((Integer) tag).intValue();
			final Activity activity = getActivity();
			if (activity != null)
			{

				// Here analytics and repeat counts are recorded whenever there is no close button
				// and the click action is 0, even if tap gestures are disabled and the activity
				// stays open. The tag supplies the tapped page, and currentPosition supplies the
				// last created page.
				if (!tutorial.hasCloseButton() && tutorial.getClickAction() == 0)
				{
					TutorialAnalytics.trackAction(tutorial.getActivityId(), tutorial.getActivityVersion(), position, currentPosition,
							pages.size(), "");
					ActivityDataStore activityDataStore = new ActivityDataStore(getContext());
					activityDataStore.fetchRepeatCounts(tutorial.getActivityId(), tutorial.getCampaignId(), false);

					boolean tapGestureEnabled = AppState.getInstance().activityCallback.quadavanShouldEnableTapGusture(BKActivityTypes.ACTIVITY_TUTORIAL);
					if (tapGestureEnabled)
					{
						activity.finish();
					}
				}
			}
		}

		@Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
													 @Nullable Bundle savedInstanceState)
		{
			if(container!= null)
			{
				view = new BKSwipeTutorialFragmentView(container.getContext());
			}
			Bundle bundle = getArguments();
			tutorial = (Tutorial) bundle.getSerializable("tutorial");
			position = bundle.getInt("position");
			if(tutorial != null)
			{
				pages = tutorial.getPages();
			}
			if (pages != null)
			{
				page = pages.get(position);
			}
			// Type 0, which is also used when the page is missing, means a file in the tutorial
			// directory. Any other type loads page.getSource(), and in that branch page is never
			// null, because a null page yields type 0. For example, directory "/t" and file
			// "a.mp4" give "/t/a.mp4" where File.separator is "/".
			int type = page != null ? page.getType(): 0;
			if (view != null)
			{
				if (type == 0)
				{
					String tutorialPath = (tutorial != null ? tutorial.getDirectoryPath() : "") + File.separator + (page != null ? page.getFileName(): "");
					view.loadFile(tutorialPath, position, this);
				}
				else
				{
					view.loadSource(page.getSource());
				}
			}
			return view;
		}

		@Override
		public void onDetach()
		{
			super.onDetach();
			try
			{
				// After detaching, this clears the support Fragment's private child manager field
				// by reflection. If that field name does not exist in the library in use, the
				// exception is only logged.
				Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
				childFragmentManager.setAccessible(true);
				childFragmentManager.set(this, null);

			}
			catch (NoSuchFieldException e)
			{
				BKUtilLogger.showErrorLog("bk_test", "Exception", e);
			}
			catch (IllegalAccessException e)
			{
				BKUtilLogger.showErrorLog("bk_test", "Exception", e);
			}
		}

		@Override
		public void onPause()
		{
			super.onPause();
			if (view.findViewById(R.id.TUTORIAL_VIDEO_VIEW_ID) != null)
			{
				BKUtilLogger.showErrorLog("bk_test", "video page : onPause");
			}
		}

		@Override public void onResume()
		{
			super.onResume();
		}

		/**
		 * The pager calls this as pages come on or off screen, possibly before onCreateView has
		 * run, hence the null check. Only a view with TUTORIAL_VIDEO_VIEW_ID is touched, so only
		 * the visible page's video plays.
		 */
		@Override
		public void setUserVisibleHint(boolean isVisibleToUser)
		{
			super.setUserVisibleHint(isVisibleToUser);
			if (view != null)
			{
				View videoView = view.findViewById(R.id.TUTORIAL_VIDEO_VIEW_ID);
				if (videoView != null)
				{
					if (isVisibleToUser)
					{
						((VideoView) videoView).start();
						BKUtilLogger.showErrorLog("bk_test", "visible:" + position + "video playing");

					}
					else
					{
						((VideoView) videoView).pause();
						BKUtilLogger.showErrorLog("bk_test", "visible:" + position + "video pause");
					}
				}
			}

		}
	}

}
