/*
 * Builds the rating UI in the constructor: header texts through addText, then one input chosen by
 * rating type. Each input's listener writes into the shared Ratings object, so the submit path
 * reads whatever was last chosen. Defaults are set first, and AppState UI preferences, when
 * present, are applied afterwards so they take effect.
 */
package com.quadavan.activity.ratings.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quadavan.AppState;
import com.quadavan.BKUIPrefComponents;
import com.quadavan.activity.ratings.RatingSubmitCallback;
import com.quadavan.activity.ratings.RatingTypes;
import com.quadavan.activity.ratings.pojos.Ratings;
import com.quadavan.activity.survey.SurveyDimens;
import com.quadavan.activitymanager.BKActivityTypes;

/**
 * The rating question: the name and description, then like / dislike buttons, a star bar or a
 * slider (min..max) by the rating type. The choice is written into the Ratings pojo; the panel's
 * submit button sends it through the RatingSubmitCallback.
 */
public class BKRatingView extends LinearLayout {

	/**
	 * Background of an unchosen like / dislike button and colour of bold header text.
	 */
	private static final int DEFAULT_COLOR = Color.parseColor("#458bba");
	/**
	 * Background of the chosen like / dislike button, used only when no UI preferences are set.
	 */
	private static final int SELECTED_COLOR = Color.parseColor("#1B4F72");

	/**
	 * Shared with the caller; every input writes the user's answer into it.
	 */
	private final Ratings ratings;
	private final SurveyDimens dimens;

	public BKRatingView(Context context, Ratings ratings, RatingSubmitCallback submitCallback) {
		super(context);
		this.ratings = ratings;
		dimens = new SurveyDimens(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setPadding(dimens.getPadding(), dimens.getPadding(), dimens.getPadding(), dimens.getPadding());
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The name becomes a bold header and the description plain text; each is hidden when
		// empty.
		addText(ratings.getName(), true, BKUIPrefComponents.BKActivityTextViewTypes.BKACTIVITY_HEADER_TV);
		addText(ratings.getDescription(), false, BKUIPrefComponents.BKActivityTextViewTypes.BKACTIVITY_QUESTION_TV);
		// Type 2 gives like / dislike and type 3 a slider; 1, 0 or any other value gives stars.
		if (ratings.getRatingType() == RatingTypes.RatingStyle.RATING_LIKE_DISLIKE.getValue()) {
			addLikeDislike();
		} else if (ratings.getRatingType() == RatingTypes.RatingStyle.RATING_SLIDER.getValue()) {
			addSlider();
		} else {
			addStars();
		}
	}

	/**
	 * Creates a centred text line and applies preferences after the defaults. It is hidden when
	 * the text is null or empty, then appended and returned so callers can update it later.
	 */
	private TextView addText(String text, boolean bold, BKUIPrefComponents.BKActivityTextViewTypes type) {
		TextView textView = new TextView(getContext());
		textView.setText(text);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(bold ? DEFAULT_COLOR : Color.BLACK);
		textView.setTextSize(dimens.getTextSize());
		if (bold) {
			textView.setTypeface(Typeface.DEFAULT_BOLD);
		}
		if (AppState.getInstance().uiPreferences != null) {
			AppState.getInstance().uiPreferences.setPreferencesForTextView(textView, BKActivityTypes.ACTIVITY_RATINGS, type);
		}
		if (TextUtils.isEmpty(text)) {
			textView.setVisibility(GONE);
		}
		addView(textView);
		return textView;
	}

	/**
	 * Puts Like and Dislike columns in one centred row. A single shared listener makes the two act
	 * as one choice.
	 */
	private void addLikeDislike() {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		final Button like = createChoice(row, "Like", RatingTypes.LikeDislikeOption.RATING_LIKE,
				BKUIPrefComponents.BKActivityButtonTypes.BACTIVITY_RATING_LIKE_BUTTON,
				BKUIPrefComponents.BKActivityTextViewTypes.BKACTIVITY_RATING_LIKE_CAPTION_TV);
		final Button dislike = createChoice(row, "Dislike", RatingTypes.LikeDislikeOption.RATING_DIS_LIKE,
				BKUIPrefComponents.BKActivityButtonTypes.BACTIVITY_RATING_DISLIKE_BUTTON,
				BKUIPrefComponents.BKActivityTextViewTypes.BKACTIVITY_RATING_DISLIKE_CAPTION_TV);
		OnClickListener choose = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any view other than like counts as dislike.
				RatingTypes.LikeDislikeOption option = v == like ? RatingTypes.LikeDislikeOption.RATING_LIKE
						: RatingTypes.LikeDislikeOption.RATING_DIS_LIKE;
				// Like stores 1 and dislike stores 2.
				ratings.setRatingValue(option.getValue());
				ratings.setOptionSelected(true);
				// Selected state flips so that state-based drawables can show the current choice.
				like.setSelected(v == like);
				dislike.setSelected(v == dislike);
				// Colours are swapped only when no preferences are set, which leaves preference
				// styling untouched.
				if (AppState.getInstance().uiPreferences == null) {
					like.setBackgroundColor(v == like ? SELECTED_COLOR : DEFAULT_COLOR);
					dislike.setBackgroundColor(v == dislike ? SELECTED_COLOR : DEFAULT_COLOR);
				}
			}
		};
		like.setOnClickListener(choose);
		dislike.setOnClickListener(choose);
		addView(row);
	}

	/**
	 * Builds a column with a button above a caption of the same text, adds it to the row and
	 * returns the button.
	 */
	private Button createChoice(LinearLayout row, String text, RatingTypes.LikeDislikeOption option,
			BKUIPrefComponents.BKActivityButtonTypes buttonType, BKUIPrefComponents.BKActivityTextViewTypes captionType) {
		LinearLayout column = new LinearLayout(getContext());
		column.setOrientation(VERTICAL);
		column.setGravity(Gravity.CENTER_HORIZONTAL);
		column.setPadding(dimens.getPadding(), dimens.getPadding(), dimens.getPadding(), 0);
		Button button = new Button(getContext());
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setBackgroundColor(DEFAULT_COLOR);
		TextView caption = new TextView(getContext());
		caption.setText(text);
		caption.setGravity(Gravity.CENTER);
		caption.setTextColor(Color.BLACK);
		if (AppState.getInstance().uiPreferences != null) {
			AppState.getInstance().uiPreferences.setPreferencesForButton(button, BKActivityTypes.ACTIVITY_RATINGS, buttonType);
			AppState.getInstance().uiPreferences.setPreferencesForTextView(caption, BKActivityTypes.ACTIVITY_RATINGS, captionType);
		}
		column.addView(button);
		column.addView(caption);
		row.addView(column);
		return button;
	}

	private void addStars() {
		// The indicator style's stars (38dp, not 57) fit five in the panel at 320dp; it stays tappable.
		RatingBar ratingBar = new RatingBar(getContext(), null, android.R.attr.ratingBarStyleIndicator);
		// The indicator style is read-only by default; this makes it accept taps.
		ratingBar.setIsIndicator(false);
		// A max of zero or below falls back to five stars.
		ratingBar.setNumStars(ratings.getMax() > 0 ? ratings.getMax() : 5);
		// Whole-star steps mean the int cast below loses nothing; for example, 3.0 stores 3.
		ratingBar.setStepSize(1f);
		ratingBar.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		if (AppState.getInstance().uiPreferences != null) {
			AppState.getInstance().uiPreferences.setRatingSelectorResource(new BKUIPrefComponents.BKUIRating(),
					BKActivityTypes.ACTIVITY_RATINGS, BKUIPrefComponents.BKActivityRatingTypes.BKACTIVITY_MAIN_RATINGBAR);
		}
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
				ratings.setRatingValue((int) rating);
				// Clearing the bar to zero stars counts as no choice.
				ratings.setOptionSelected(rating > 0);
			}
		});
		addView(ratingBar);
	}

	/**
	 * Shows the current value above a seek bar whose positions map onto min..max. ratingValue
	 * starts at min, while optionSelected is left as is until the bar moves.
	 */
	private void addSlider() {
		final int min = ratings.getMin();
		// When max is not above min the range becomes ten steps; for example, min 1 with max 0
		// gives 1..11.
		int max = ratings.getMax() > min ? ratings.getMax() : min + 10;
		final TextView value = addText(String.valueOf(min), true, BKUIPrefComponents.BKActivityTextViewTypes.BKACTIVITY_OPTION_TV);
		ratings.setRatingValue(min);
		SeekBar seekBar = new SeekBar(getContext());
		// SeekBar counts from zero, so the range is shifted: min 1 and max 5 give positions 0..4.
		seekBar.setMax(max - min);
		seekBar.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// For example, position 3 with min 1 stores and shows 4.
				ratings.setRatingValue(min + progress);
				ratings.setOptionSelected(true);
				value.setText(String.valueOf(min + progress));
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		addView(seekBar);
	}
}
