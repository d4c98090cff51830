/*
 * Builds one ImageView per adapter page in a horizontal LinearLayout that sits inside the scroll
 * view. setViewPager must run after the pager has its adapter, which must implement
 * IconTabProvider. The internal pager listener then drives both the scroll position and the
 * indicator bar that TabStrip draws, and forwards each callback to the outside listener.
 * setDistributeEvenly only affects tabs built by a later setViewPager.
 */
package com.meltevel.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of tabs for a ViewPager, with a coloured bar under the selected tab. A tab shows the icon
 * of the adapter, which is an IconTabProvider. Tapping a tab selects that page; page changes are
 * passed on to the listener set here.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	/**
	 * Implemented by pager adapters whose tabs are icons.
	 */
	public interface IconTabProvider {
		int getDrawableId(int position);
	}

	private final TabStrip mTabStrip;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mPageChangeListener;
	private boolean mDistributeEvenly;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalScrollBarEnabled(false);
		// Stretches the strip to the scroll view's width when tabs are narrower, which
		// equal-weight tabs need to share the width.
		setFillViewport(true);
		mTabStrip = new TabStrip(context);
		addView(mTabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public void setDistributeEvenly(boolean distributeEvenly) {
		mDistributeEvenly = distributeEvenly;
	}

	public void setSelectedIndicatorColors(int... colors) {
		// Only the first colour is used; no arguments gives dark grey.
		mTabStrip.mIndicatorColor = colors.length > 0 ? colors[0] : Color.DKGRAY;
		mTabStrip.invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mPageChangeListener = listener;
	}

	public void setViewPager(ViewPager viewPager) {
		// Old tabs are removed before rebuilding; a null pager leaves the strip empty.
		mTabStrip.removeAllViews();
		mViewPager = viewPager;
		if (viewPager != null) {
			// The adapter must already be set and be an IconTabProvider, or the calls and cast
			// below throw.
			viewPager.addOnPageChangeListener(new InternalViewPagerListener());
			populateTabStrip();
		}
	}

	private void populateTabStrip() {
		final PagerAdapter adapter = mViewPager.getAdapter();
		// 12 dp in pixels; at density 2 this is 24 px of padding on each side.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			ImageView tabView = new ImageView(getContext());
			tabView.setImageResource(((IconTabProvider) adapter).getDrawableId(i));
			tabView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			tabView.setPadding(padding, padding, padding, padding);
			final int position = i;
			tabView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			// Zero width with weight 1 splits the strip equally; otherwise each tab is as wide as
			// its icon plus padding.
			if (mDistributeEvenly) {
				mTabStrip.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
			} else {
				mTabStrip.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			// onPageSelected fires only on a change, so the initial selection is set here from the
			// pager.
			tabView.setSelected(i == mViewPager.getCurrentItem());
		}
	}

	private void scrollToTab(int position, float offset) {
		View selected = mTabStrip.getChildAt(position);
		if (selected != null) {
			// Scrolls by the tab's left edge plus the scrolled fraction of its width; e.g. left
			// 240, width 120, offset 0.5 gives scrollX 300.
			scrollTo(selected.getLeft() + (int) (offset * selected.getWidth()), 0);
		}
	}

	private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Keeps the bar following the finger while the page is dragged.
			mTabStrip.onPageMoved(position, positionOffset);
			scrollToTab(position, positionOffset);
			if (mPageChangeListener != null) {
				mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Zero offset snaps the bar fully under the newly selected tab.
			mTabStrip.onPageMoved(position, 0f);
			for (int i = 0; i < mTabStrip.getChildCount(); i++) {
				mTabStrip.getChildAt(i).setSelected(i == position);
			}
			if (mPageChangeListener != null) {
				mPageChangeListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (mPageChangeListener != null) {
				mPageChangeListener.onPageScrollStateChanged(state);
			}
		}
	}

	/**
	 * The horizontal row of tab views; draws the indicator bar under the selected tab, moved
	 * along while the pager scrolls.
	 */
	private static class TabStrip extends LinearLayout {

		private final Paint mPaint = new Paint();
		private final int mIndicatorHeight;
		int mIndicatorColor = Color.DKGRAY;
		private int mSelectedPosition;
		private float mSelectionOffset;

		TabStrip(Context context) {
			super(context);
			// A LinearLayout without a background skips onDraw by default; the bar would not be
			// drawn without this.
			setWillNotDraw(false);
			// 3 dp in pixels, e.g. 6 px at density 2.
			mIndicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
		}

		void onPageMoved(int position, float offset) {
			mSelectedPosition = position;
			mSelectionOffset = offset;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Null when the position is past the last tab, e.g. before tabs exist; nothing is
			// drawn then.
			View selected = getChildAt(mSelectedPosition);
			if (selected == null) {
				return;
			}
			int left = selected.getLeft();
			int right = selected.getRight();
			View next = getChildAt(mSelectedPosition + 1);
			if (mSelectionOffset > 0f && next != null) {
				// Blends the edges of the current and next tab by the offset; e.g. left 0, next
				// left 100, offset 0.25 gives 25.
				left = (int) (mSelectionOffset * next.getLeft() + (1f - mSelectionOffset) * left);
				right = (int) (mSelectionOffset * next.getRight() + (1f - mSelectionOffset) * right);
			}
			mPaint.setColor(mIndicatorColor);
			canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mPaint);
		}
	}
}
