/*
 * Blocks swipes by refusing touch events while paging is off, so pages change only from code;
 * setPagingEnabled switches this at any time.
 */
package com.quadavan.uicomponents;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off (the banner pages change by timer only).
 */
public class BKUIViewPager extends ViewPager {
	private boolean pagingEnabled;

	public BKUIViewPager(Context context, boolean pagingEnabled, boolean smoothScroll) {
		super(context);
		this.pagingEnabled = pagingEnabled;
	}

	public void setPagingEnabled(boolean enabled) {
		pagingEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// When off, returning false skips super entirely, so touches pass through to the pages.
		return pagingEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return pagingEnabled && super.onTouchEvent(event);
	}
}
