/*
 * Shows each option as an optional label above a star bar. Moving the bar stores the whole-star
 * rating in the option and keeps the option selected while the rating is above zero.
 */
package com.quadavan.activity.survey.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.quadavan.AppState;
import com.quadavan.BKUIPrefComponents;
import com.quadavan.activity.survey.pojos.SurveyOption;
import com.quadavan.activity.survey.pojos.SurveyQuestion;
import com.quadavan.activitymanager.BKActivityTypes;

/**
 * Q_RATING and Q_RATING_MULTIPLE: a star bar per option (max stars, 5 by default).
 */
class SurveyRatingView extends SurveyQuestionView {

	SurveyRatingView(Context context, SurveyQuestion question) {
		super(context, question);
		for (final SurveyOption option : getOptions()) {
			if (!TextUtils.isEmpty(option.getOption())) {
				addLabel(option.getOption());
			}
			// The indicator style's stars (38dp, not 57) fit five in the panel at 320dp; it stays tappable.
			RatingBar ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleIndicator);
			ratingBar.setIsIndicator(false);
			// An option max of 0 or less gives five stars: max 7 shows 7, max 0 shows 5.
			ratingBar.setNumStars(option.getMax() > 0 ? option.getMax() : 5);
			// Whole stars only, so the cast below loses nothing.
			ratingBar.setStepSize(1f);
			ratingBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			if (AppState.getInstance().uiPreferences != null) {
				AppState.getInstance().uiPreferences.setRatingSelectorResource(new BKUIPrefComponents.BKUIRating(),
						BKActivityTypes.ACTIVITY_SURVEY, BKUIPrefComponents.BKActivityRatingTypes.BKACTIVITY_MAIN_RATINGBAR);
			}
			ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
					option.setRatingValue((int) rating);
					// A bar dragged back to zero unselects the option and stores 0.
					option.setSelected(rating > 0);
				}
			});
			addView(ratingBar);
		}
	}
}
