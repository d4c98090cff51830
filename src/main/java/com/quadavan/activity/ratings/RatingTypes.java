package com.quadavan.activity.ratings;

/**
 * Rating styles (the "ratingType" wire value; a missing type is 1, stars) and the like / dislike
 * answers stored as the rating value.
 */
public interface RatingTypes {

	/**
	 * The int values are the ratingType wire values, so they must not be renumbered.
	 */
	enum RatingStyle {
		RATING_STAR(1), RATING_LIKE_DISLIKE(2), RATING_SLIDER(3);

		private final int value;

		RatingStyle(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * These values are stored as ratingValue. 0 means no choice yet.
	 */
	enum LikeDislikeOption {
		RATING_UNSELECTED(0), RATING_LIKE(1), RATING_DIS_LIKE(2);

		private final int value;

		LikeDislikeOption(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
