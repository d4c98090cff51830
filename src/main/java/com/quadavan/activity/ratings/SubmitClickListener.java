/*
 * Click listener that forwards each tap to the panel's rating submit callback.
 */
package com.quadavan.activity.ratings;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	final RatingPanel panel;

	SubmitClickListener(RatingPanel ratingPanel) {
		panel = ratingPanel;
	}

	@Override
	public void onClick(View v) {
		panel.submitCallback.onSubmitRating();
	}
}
