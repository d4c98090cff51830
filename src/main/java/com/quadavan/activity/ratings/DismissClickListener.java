/*
 * Click listener that reports the panel dismissed through the panel's survey callback whenever its
 * view is tapped.
 */
package com.quadavan.activity.ratings;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final RatingPanel panel;

	DismissClickListener(RatingPanel ratingPanel) {
		panel = ratingPanel;
	}

	@Override
	public void onClick(View v) {
		panel.surveyCallback.onActivityDismissed();
	}
}
