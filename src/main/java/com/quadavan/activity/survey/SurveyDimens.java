/*
 * Converts design sizes to pixels for the current display's density; text size is a fixed sp value
 * and screen width is raw pixels.
 */
package com.quadavan.activity.survey;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Density-scaled sizes shared by the activity views.
 */
public class SurveyDimens {

	private final DisplayMetrics metrics;

	public SurveyDimens(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}

	private int dp(float value) {
		// Rounds to the nearest pixel: at density 2.625, 10 dp is 26.25 + 0.5 = 26.75, which
		// truncates to 26.
		return (int) (value * metrics.density + 0.5f);
	}

	public int getPadding() {
		return dp(10);
	}

	public float getCornerRadius() {
		return dp(8);
	}

	public int getScreenWidth() {
		return metrics.widthPixels;
	}

	/** In sp, for TextView.setTextSize. */
	public float getTextSize() {
		return 16f;
	}

	public int getThanksPadding() {
		return dp(20);
	}

	public int getQuestionPadding() {
		return dp(12);
	}
}
