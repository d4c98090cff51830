package com.quadavan.activity.ratings;

/**
 * The user has sent the feedback text.
 */
public interface FeedbackCallback {
	/**
	 * Called after the text is stored with setRatingFeedback, so it can be read from the Ratings
	 * pojo.
	 */
	void onFeedbackDone();
}
