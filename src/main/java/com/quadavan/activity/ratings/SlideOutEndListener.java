/*
 * Chains the panel's container animations: each time a slide-out finishes, it starts a slide-in on
 * the container. Start and repeat events are ignored.
 */
package com.quadavan.activity.ratings;

import android.view.animation.Animation;

class SlideOutEndListener implements Animation.AnimationListener {
	final RatingPanel panel;

	SlideOutEndListener(RatingPanel ratingPanel) {
		panel = ratingPanel;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		panel.slideInView(panel.containerLayout);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
