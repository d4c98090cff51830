package com.quadavan.activity.ratings;

/**
 * The user submits the rating.
 */
public interface RatingSubmitCallback {
	/**
	 * Fired by SubmitClickListener; the choice is already written into the Ratings pojo.
	 */
	void onSubmitRating();
}
