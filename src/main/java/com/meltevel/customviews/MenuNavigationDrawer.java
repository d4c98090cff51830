package com.meltevel.customviews;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

import com.meltevel.TenetConstants;
import com.meltevel.utils.TenetUtils;

/**
 * Left slide-out menu for an activity. Attached after setContentView: it moves the activity's
 * content into a DrawerLayout and puts the menu layout behind it on the left, inside the same
 * window, so the activity finds the menu's views with findViewById.
 */
public class MenuNavigationDrawer {

	private final Activity mActivity;
	private DrawerLayout mDrawerLayout;
	private View mMenuView;

	public MenuNavigationDrawer(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Call once, after setContentView. Only the first child of the content frame is moved into the
	 * drawer, and with no content set that child is null.
	 */
	public void setLeftBehindContentView(int layoutResId) {
		ViewGroup contentFrame = (ViewGroup) mActivity.findViewById(android.R.id.content);
		View content = contentFrame.getChildAt(0);
		contentFrame.removeView(content);

		mDrawerLayout = new DrawerLayout(mActivity);
		mDrawerLayout.addView(content, new DrawerLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The drawer is passed as parent only to resolve layout params; the menu is attached below
		// with start gravity, which makes DrawerLayout treat it as the drawer.
		mMenuView = mActivity.getLayoutInflater().inflate(layoutResId, mDrawerLayout, false);
		// The width is a share of the screen width, truncated to whole pixels: a ratio of 0.8 on a
		// 1080 px screen gives 864 px.
		int width = (int) (TenetUtils.getDeviceSize(mActivity).x * TenetConstants.SLIDER_NAVIGATION_RATIO);
		mDrawerLayout.addView(mMenuView, new DrawerLayout.LayoutParams(width,
				ViewGroup.LayoutParams.MATCH_PARENT, GravityCompat.START));
		contentFrame.addView(mDrawerLayout);
	}

	/**
	 * Requires setLeftBehindContentView first; until then mDrawerLayout is null.
	 */
	public void toggleLeftDrawer() {
		if (mDrawerLayout.isDrawerOpen(mMenuView)) {
			mDrawerLayout.closeDrawer(mMenuView);
		} else {
			mDrawerLayout.openDrawer(mMenuView);
		}
	}
}
