/*
 * Runnable that starts the panel container's slide-in animation and then its slide-out animation.
 */
package com.quadavan.activity.ratings;

class DelayedSlideTask implements Runnable {
	final RatingPanel panel;

	DelayedSlideTask(RatingPanel ratingPanel) {
		panel = ratingPanel;
	}

	@Override
	public void run() {
		panel.slideInView(panel.containerLayout);
		panel.slideOutView(panel.containerLayout);
	}

}
