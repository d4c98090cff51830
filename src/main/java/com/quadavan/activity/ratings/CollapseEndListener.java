package com.quadavan.activity.ratings;

import android.view.View;
import android.view.animation.Animation;

/**
 * After the flip to the feedback side, the feedback view takes the content area; it has its own
 * send button, so the panel's submit button is hidden.
 */
class CollapseEndListener implements Animation.AnimationListener {
	final RatingPanel panel;

	CollapseEndListener(RatingPanel ratingPanel) {
		panel = ratingPanel;
	}

	/**
	 * All work waits for the flip to end; start and repeat do nothing.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		panel.feedbackView.setVisibility(View.VISIBLE);
		// The feedback view is made visible before it is handed to the activity layout.
		panel.activityLayout.setThanksView(panel.feedbackView, false, false, false, false);
		panel.submitButton.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
