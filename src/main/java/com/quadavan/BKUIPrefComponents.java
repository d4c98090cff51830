package com.quadavan;

import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavan.activitymanager.BKActivityTypes;

/**
 * UI preferences set by the app (QuadaVan.setUIPreferences); the SDK screens call these hooks
 * for each view they build so the app can style it.
 */
public abstract class BKUIPrefComponents {

	/**
	 * Tells the app which text view of an SDK screen a hook call is for.
	 */
	public enum BKActivityTextViewTypes {
		BKACTIVITY_THANK_YOU_TV, BKACTIVITY_QUESTION_TV, BKACTIVITY_HEADER_TV, BKACTIVITY_OPTION_TV,
		BKACTIVITY_RATING_LIKE_CAPTION_TV, BKACTIVITY_RATING_DISLIKE_CAPTION_TV
	}

	public enum BKActivityButtonTypes {
		BKACTIVITY_SUBMIT_BUTTON, BKACTIVITY_SURVEY_NEXT_BUTTON, BKACTIVITY_SURVEY_PREVIOUS_BUTTON,
		BKACTIVITY_SURVEY_CONTINUE_BUTTON, BACTIVITY_RATING_LIKE_BUTTON, BACTIVITY_RATING_DISLIKE_BUTTON
	}

	public enum BKActivityImageViewType {
		BKACTIVITY_LOGO, BKACTIVITY_ADS_DEFAULT_IMAGE
	}

	/**
	 * getValue is the ordinal, so inserting or reordering constants changes the number of every
	 * later constant.
	 */
	public enum BKActivityColorTypes {
		BKACTIVITY_BG_COLOR, BKACTIVITY_ROOT_LAYOUT, BKACTIVITY_TOPLAYOUT, BKACTIVITY_MAIN_LAYOUT,
		BKACTIVITY_SCROLLVIEW_MAIN_LAYOUT, BKACTIVITY_SUBLAYOUT, BKACTIVITY_BOOKMARK_LAYOUT, BKACTIVITY_ICON_LAYOUT,
		BKACTIVITY_CONTENT_LAYOUT, BKACTIVITY_STAR_LAYOUT, BKACTIVITY_TEXT_LAYOUT, BKACTIVITY_FEEDBACK_LAYOUT,
		BKACTIVITY_QUESTION_LAYOUT, BKACTIVITY_ANSWER_LAYOUT;

		public int getValue() {
			return ordinal();
		}
	}

	public enum BKActivityRatingTypes {
		BKACTIVITY_MAIN_RATINGBAR
	}

	/** A background colour handed to the app, which may change it before the SDK applies it. */
	public static class BKBGColors {
		private int color;

		public void setColor(int color) {
			this.color = color;
		}

		public int getColor() {
			return color;
		}
	}

	/** The selected and unselected images of a check box or radio button. */
	public static class BKUICheckBox {
		/**
		 * Both stay null until the app sets them; OpinionPollOptionsAdapter uses them only when
		 * both are set.
		 */
		private Bitmap selected;
		private Bitmap unselected;

		public void setSelectedCheckBox(Bitmap bitmap) {
			selected = bitmap;
		}

		public void setUnselectedCheckBox(Bitmap bitmap) {
			unselected = bitmap;
		}

		public Bitmap getSelectedCheckBox() {
			return selected;
		}

		public Bitmap getUnselectedCheckBox() {
			return unselected;
		}
	}

	/** A rating control handed to the app for styling. */
	public static class BKUIRating {
	}

	/**
	 * The app fills checkBox with the images to use; the poll adapter passes selected as false.
	 */
	public abstract void setCheckBoxRadioSelectorResource(BKUICheckBox checkBox, BKActivityTypes activityType, boolean selected);

	/**
	 * The SDK sets its own defaults first and calls the hook afterwards, so whatever the app sets
	 * on the view here takes effect.
	 */
	public abstract void setPreferencesForTextView(TextView textView, BKActivityTypes activityType, BKActivityTextViewTypes type);

	public abstract void setPreferencesForImageView(ImageView imageView, BKActivityTypes activityType, BKActivityImageViewType type);

	public abstract void setPreferencesForButton(Button button, BKActivityTypes activityType, BKActivityButtonTypes type);

	/**
	 * The SDK reads the colour back with getColor after this returns.
	 */
	public abstract void setPreferencesForUIColor(BKBGColors colors, BKActivityTypes activityType, BKActivityColorTypes type);

	public abstract void setRatingSelectorResource(BKUIRating rating, BKActivityTypes activityType, BKActivityRatingTypes type);
}
