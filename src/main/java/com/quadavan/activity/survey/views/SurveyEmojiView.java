/*
 * Shows each option as an optional label above a row of five tappable faces. A tap stores that
 * face's 1-based rating in the option, marks the option selected and highlights only that face in
 * the row.
 */
package com.quadavan.activity.survey.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavan.activity.survey.pojos.SurveyOption;
import com.quadavan.activity.survey.pojos.SurveyQuestion;

/**
 * Q_EMOJI_RATING and Q_MULTIPLE_EMOJI: a row of five faces per option, rated 1 (worst) to 5.
 */
class SurveyEmojiView extends SurveyQuestionView {

	/**
	 * Ordered worst to best; index i rates i + 1.
	 */
	private static final String[] FACES = {"\uD83D\uDE1E", "\uD83D\uDE41", "\uD83D\uDE10", "\uD83D\uDE42", "\uD83D\uDE04"};
	private static final int SELECTED_COLOR = Color.parseColor("#A9CCE3");

	SurveyEmojiView(Context context, SurveyQuestion question) {
		super(context, question);
		for (SurveyOption option : getOptions()) {
			if (!TextUtils.isEmpty(option.getOption())) {
				addLabel(option.getOption());
			}
			addView(createFaceRow(option));
		}
	}

	private LinearLayout createFaceRow(final SurveyOption option) {
		final LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		for (int i = 0; i < FACES.length; i++) {
			// Captured per face, so the third face stores 3.
			final int value = i + 1;
			TextView face = new TextView(getContext());
			face.setText(FACES[i]);
			face.setTextSize(dimens.getTextSize() + 10);
			face.setGravity(Gravity.CENTER);
			// Zero width with weight 1 splits the row into five equal columns.
			face.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			face.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					option.setRatingValue(value);
					option.setSelected(true);
					// Tapping another face replaces the rating, and there is no way to clear it.
					// Rows are separate, so each option keeps its own highlight.
					for (int j = 0; j < row.getChildCount(); j++) {
						row.getChildAt(j).setBackgroundColor(j == value - 1 ? SELECTED_COLOR : Color.TRANSPARENT);
					}
				}
			});
			row.addView(face);
		}
		return row;
	}
}
