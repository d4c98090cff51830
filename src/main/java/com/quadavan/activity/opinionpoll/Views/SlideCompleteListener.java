/*
 * Closes the poll once its slide-out animation finishes, by telling the survey callback that the
 * activity was dismissed.
 */
package com.quadavan.activity.opinionpoll.Views;

import android.view.animation.Animation;

/**
 * The poll has slid off the screen: close it.
 */
class SlideCompleteListener implements Animation.AnimationListener {
	final OpinionPollView pollView;

	SlideCompleteListener(OpinionPollView pollView) {
		this.pollView = pollView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only the end of the animation counts, so the poll stays on screen while it slides.
		pollView.surveyCallback.onActivityDismissed();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
