package com.quadavan.activity.ratings.views;

import android.view.View;

/**
 * Choices of the rate-in-store view.
 */
public interface RedirectionCallback {
	/**
	 * Each method gets the tapped button.
	 */
	void onRateClicked(View v);

	void onLaterClicked(View v);
}
