/*
 * Animation listener that reports the panel dismissed through its survey callback once the slide
 * ends; start and repeat do nothing.
 */
package com.quadavan.activity.ratings;

import android.view.animation.Animation;

/**
 * The panel has slid off the screen: close it.
 */
class SlideInEndListener implements Animation.AnimationListener {
	final RatingPanel panel;

	SlideInEndListener(RatingPanel ratingPanel) {
		panel = ratingPanel;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		panel.surveyCallback.onActivityDismissed();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
